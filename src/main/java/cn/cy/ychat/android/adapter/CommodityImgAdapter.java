/*
 * Inflates one banner layout per page and loads the image URL into it with Glide, showing a
 * loading drawable meanwhile and an error drawable on failure. Each page view is added to the
 * pager container and is itself the page's key object, so destroyItem removes it directly and
 * isViewFromObject matches by identity.
 */
package cn.cy.ychat.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.liaoxin.app.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Image pager for commodity pictures, one page each.
 */
public class CommodityImgAdapter extends PagerAdapter{

    private ArrayList<String> imgs;
    private Context context;
    public CommodityImgAdapter(ArrayList<String> imgs, Context context) {
        this.imgs = imgs;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One page per image: the indicator the pager is given draws one dot per page.
        return imgs.size();
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false, so the explicit addView below is what puts the page in
        // the container.
        View contentView = LayoutInflater.from(context).inflate(R.layout.fragment_banner, container, false);
        ImageView imageView = contentView.findViewById(R.id.bannerImage);
        // Because getCount returns imgs.size(), position is always below the size and the
        // remainder leaves it unchanged, e.g. position 2 of 3 stays 2.
        Glide.with(context).load("" + (imgs.get(position%imgs.size())))
                .placeholder(R.drawable.img_load) //等待时的图片
                .error(R.drawable.img_err)//加载失败时的图片
                .into(imageView);
        container.addView(contentView);
        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
