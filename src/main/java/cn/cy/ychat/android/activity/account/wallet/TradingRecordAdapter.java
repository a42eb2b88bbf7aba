/*
 * Renders trading records in a RecyclerView, one row per record, from a list that the caller owns
 * and changes. onBindViewHolder shows a month header with expense and income totals on records
 * flagged as first, then fills in the remark, the time and a signed, colored amount. Row taps go
 * to an optional listener set through setOnItemClickListener.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.cy.ychat.android.App;
import cn.cy.ychat.android.common.FormatString;
import cn.cy.ychat.android.pojo.ResultTradingRecord;
import cn.cy.ychat.android.util.DateUtils;
import cn.cy.ychat.android.view.CommonViewHolder;
import cn.liaoxin.app.R;

import java.util.ArrayList;

/**
 * desc   : 交易记录列表
 */

public class TradingRecordAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    private ArrayList<ResultTradingRecord.TradingRecordEntity> data;
    private OnItemClickListener onItemClickListener;

    public TradingRecordAdapter(ArrayList<ResultTradingRecord.TradingRecordEntity> dataList) {
        // The list is stored, not copied, so the caller's later changes show up after a notify
        // call.
        data = dataList;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(parent.getContext(), R.layout.itemlist_trading_record, parent);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // With a null list getItemCount returns zero, so this check is only a guard.
        if (data == null) {
            return;
        }

        ResultTradingRecord.TradingRecordEntity item = data.get(position);
        //头部
        if (item.isFirst()) {
            holder.setVisible(R.id.flyt_title, true);
            holder.setText(R.id.tv_year_month, DateUtils.getStrTime(item.getTradingTime(), "yyyy年MM月"));
            holder.setText(R.id.tv_money_total, "支出 ¥" + FormatString.formatMoney(item.getOutMoneyTotal()) +
                    "  收入 ¥" + FormatString.formatMoney(item.getInMoneyTotal()));
        } else {
            holder.setVisible(R.id.flyt_title, false);
        }

        holder.setText(R.id.tv_remark, item.getRemark());
        holder.setText(R.id.tv_time, DateUtils.getStrTime(item.getTradingTime(), "MM月dd日 HH:mm"));
        //类型0收入1支出
        if (item.getType() == 0) {
            holder.setText(R.id.tv_money, "+" + FormatString.formatMoney(item.getMoney()));
            holder.setTextColor(R.id.tv_money, App.getAppContext().getResources().getColor(R.color.red1));
        } else {
            holder.setText(R.id.tv_money, "-" + FormatString.formatMoney(item.getMoney()));
            holder.setTextColor(R.id.tv_money, App.getAppContext().getResources().getColor(R.color.grey7));
        }

        //设置点击事件
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * 点击监听接口
     */
    public interface OnItemClickListener {
        /**
         * item点击事件
         *
         * @param item 被点击的记录
         */
        void OnItemClick(ResultTradingRecord.TradingRecordEntity item);
    }

    /**
     * May be called after the adapter is attached, since the listener is read only when a row is
     * tapped.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
