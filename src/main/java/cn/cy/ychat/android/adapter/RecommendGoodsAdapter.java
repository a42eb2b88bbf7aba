/*
 * Lists recommended goods with cover, title and price per sales unit, and opens
 * CommodityInfoActivity for the tapped good with its id under "commodity_id". The list can come
 * from a constructor or from setData, and only setData notifies the adapter, so a list supplied
 * after the adapter is attached must go through setData. Glide shows a loading drawable while the
 * cover loads and an error drawable if it fails.
 */
package cn.cy.ychat.android.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.cy.ychat.android.activity.CommodityInfoActivity;
import cn.cy.ychat.android.pojo.RecommendInfo;
import cn.cy.ychat.android.view.CommonViewHolder;
import cn.liaoxin.app.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RecommendGoodsAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private ArrayList<RecommendInfo> data;

    public RecommendGoodsAdapter(ArrayList<RecommendInfo> data) {
        this.data = data;
    }

    /**
     * Leaves the list null, so no rows appear until setData is called.
     */
    public RecommendGoodsAdapter() {
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(parent.getContext(), R.layout.recommend_good_item, parent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        if (data != null) {
            final RecommendInfo info = data.get(position);
            Glide.with(holder.getContext()).load("" + info.getCover())
                    .placeholder(R.drawable.img_load) //等待时的图片
                    .error(R.drawable.img_err) //加载失败时的图片
                    .into(holder.getImageView(R.id.iv_good_cover));
            holder.setText(R.id.tv_good_name, info.getTitle());
            // Unlike the other goods rows this price has no "￥" prefix, e.g. 8 with unit "box"
            // shows "8元/box".
            holder.setText(R.id.tv_good_price, info.getPrice() + "元/" + info.getSalesUnit());

            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(holder.getContext(), CommodityInfoActivity.class);
                intent.putExtra("commodity_id",info.getCommodityId());
                holder.getContext().startActivity(intent);
            });
        }

    }

    @Override
    public int getItemCount() {
        if (data != null){
            return data.size();
        }else {
            return 0;
        }
    }

    public ArrayList<RecommendInfo> getData() {
        return data;
    }

    public void setData(ArrayList<RecommendInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
