/*
 * Displays orders as read-only rows with creation time, product name, quantity, paid price,
 * delivery kind and a status label; rows have no click handling. The list from setData is held as
 * given and redrawn in full.
 */
package cn.cy.ychat.android.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.cy.ychat.android.pojo.OrderInfo;
import cn.cy.ychat.android.view.CommonViewHolder;
import cn.liaoxin.app.R;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private ArrayList<OrderInfo> data;

    public ArrayList<OrderInfo> getData() {
        return data;
    }

    public void setData(ArrayList<OrderInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(parent.getContext(), R.layout.order_list_item, parent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        if (data != null){
            final OrderInfo info = data.get(position);
            holder.setText(R.id.tv_order_time,"下单时间 " + info.getCreateTime());
            holder.setText(R.id.tv_good_name,info.getName());
            holder.setText(R.id.tv_good_num,"x" + info.getNum());
            // Paid price is prefixed with "￥", e.g. 25.0 shows "￥25.0".
            holder.setText(R.id.tv_price,"￥" + info.getPayPrice());
            holder.setText(R.id.tv_express_kind, info.getDistribution());
            // Status codes 0 through 5 each map to a fixed label, e.g. status 2 shows "待收货"; any
            // other code leaves the label empty because status starts as "".
            String status = "";
            switch (info.getStatus()){
                case 0:
                    status = "未付款";
                    break;
                case 1:
                    status = "待发货";
                    break;
                case 2:
                    status = "待收货";
                    break;
                case 3:
                    status = "已完成";
                    break;
                case 4:
                    status = "退款中";
                    break;
                case 5:
                    status = "取消";
                    break;
            }
            holder.setText(R.id.tv_order_status,status);
        }
    }

    @Override
    public int getItemCount() {
        // Before setData the list is null and no rows appear.
        if (data == null){
            return 0;
        }
        return data.size();
    }


}
