/*
 * Shows cart entries with a selection icon, cover, title, price, delivery kind and quantity, and
 * hands icon and delete taps to an OnItemClickListener together with the row position. Tapping the
 * main content opens CommodityInfoActivity with the entry's commodity id. A partial update that
 * carries a CartInfo as payload replaces the stored entry at that position and refreshes the
 * selection icon.
 */
package cn.cy.ychat.android.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cy.ychat.android.activity.CommodityInfoActivity;
import cn.cy.ychat.android.pojo.CartInfo;
import cn.cy.ychat.android.view.CommonViewHolder;
import cn.liaoxin.app.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CommonViewHolder> {


    private ArrayList<CartInfo> data;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ArrayList<CartInfo> getData() {
        return data;
    }

    public void setData(ArrayList<CartInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(parent.getContext(), R.layout.cart_item, parent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, final int position) {
        if (data != null) {
            final CartInfo cartInfo = data.get(position);
            final ImageView iv_choose_icon = holder.getImageView(R.id.iv_choose_icon);
            iv_choose_icon.setSelected(cartInfo.isSelect());
            Glide.with(holder.getContext()).load("" + cartInfo.getCover()).into(holder.getImageView(R.id.iv_good_cover));

            holder.setText(R.id.tv_good_name, cartInfo.getTitle());
            holder.setText(R.id.tv_good_price, "￥" + cartInfo.getPrice() + "元/" + cartInfo.getSalesUnit());

            holder.setText(R.id.express_kind, cartInfo.getDistribution());
            // Quantity is shown with an "x" prefix, e.g. 3 becomes "x3".
            holder.setText(R.id.tv_good_num, "x" + cartInfo.getNum());

            holder.setOnClickListener(R.id.main_content, (v -> {
                Intent intent = new Intent(holder.getContext(), CommodityInfoActivity.class);
                intent.putExtra("commodity_id", cartInfo.getCommodityId());
                holder.getContext().startActivity(intent);
            }));
            iv_choose_icon.setOnClickListener(view -> {
                // The listener is read at tap time, so it may be set before or after rows are
                // bound; without one the tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onIconClick(cartInfo, position);
                }
            });

            holder.setOnClickListener(R.id.btnDelete, (view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onDelClick(cartInfo, position);
                }
            }));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base implementation runs the full two-argument bind first, so every field is redrawn
        // even for a payload update.
        super.onBindViewHolder(holder, position, payloads);
        // Only the first payload is used, and it must be a CartInfo or the cast throws; it also
        // overwrites the list entry so the stored data matches the icon.
        if (payloads.size() != 0) {
            CartInfo cartInfo = (CartInfo) payloads.get(0);
            data.set(position, cartInfo);
            holder.getImageView(R.id.iv_choose_icon).setSelected(cartInfo.isSelect());
        }
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }


    public interface OnItemClickListener {
        void onIconClick(CartInfo cartInfo, int position);
        void onDelClick(CartInfo cartInfo, int position);
    }
}
