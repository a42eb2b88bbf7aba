/*
 * Lists advertised goods with cover image, title and price, and opens CommodityInfoActivity for
 * the tapped good by passing its commodity id under "commodity_id". The list given to setData is
 * held as given and redrawn in full on each call, and getData returns that same list.
 */
package cn.cy.ychat.android.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.cy.ychat.android.activity.CommodityInfoActivity;
import cn.cy.ychat.android.pojo.BannerGoodInfo;
import cn.cy.ychat.android.view.CommonViewHolder;
import cn.liaoxin.app.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BannerGoodAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private ArrayList<BannerGoodInfo> data;

    public ArrayList<BannerGoodInfo> getData() {
        return data;
    }

    public void setData(ArrayList<BannerGoodInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(parent.getContext(), R.layout.ad_good_item, parent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        if (data != null) {
            final BannerGoodInfo info = data.get(position);
            // The empty-string prefix turns the cover into a String for Glide; a null cover
            // becomes the text "null".
            Glide.with(holder.getContext()).load("" + info.getCover()).into(holder.getImageView(R.id.iv_good_cover));
            holder.setText(R.id.tv_good_name, info.getTitle());
            // Price reads as yuan per sales unit, e.g. price 12.5 and unit "box" give
            // "￥12.5元/box".
            holder.setText(R.id.tv_good_price, "￥" + info.getPrice() + "元/" + info.getSalesUnit());

            holder.itemView.setOnClickListener((v -> {
                Intent intent = new Intent(holder.getContext(), CommodityInfoActivity.class);
                intent.putExtra("commodity_id", info.getCommodityId());
                holder.getContext().startActivity(intent);
            }));
        }
    }



    @Override
    public int getItemCount() {
        // Before setData is called the list is null and no rows are shown.
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }
}
