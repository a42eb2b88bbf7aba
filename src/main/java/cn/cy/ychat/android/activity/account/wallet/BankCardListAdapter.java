/*
 * Renders bank cards as swipeable rows and reports user actions through two callbacks set by the
 * owner. In pick mode swiping is turned off and tapping the row's main layout reports the card. In
 * the other mode the row's delete button reports it. setData replaces the list as a whole, and a
 * null list shows no rows.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.cy.ychat.android.pojo.BankCardListInfo;
import cn.cy.ychat.android.view.CommonViewHolder;
import cn.liaoxin.app.R;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;

public class BankCardListAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private ArrayList<BankCardListInfo> data;
    private OnDelCallBack onDelCallBack;
    private OnItemClickCallBack onItemClickCallBack;
    /**
     * Read on each bind, so a change made through setClickable affects only rows bound after it.
     */
    private Boolean isClickable;

    public BankCardListAdapter(Boolean isClickable) {
        this.isClickable = isClickable;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(parent.getContext(), R.layout.bank_card_list_item, parent);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        if (data != null) {
            final BankCardListInfo bankCardListInfo = this.data.get(position);
            String strAcctNo = bankCardListInfo.getAcctno();
            // Only the last four characters of the account number are shown, so the number must be
            // at least four characters long. For example, 6222021234567890 is shown as (7890).
            String wayBill_sn = strAcctNo.substring(strAcctNo.length() - 4);
            holder.setText(R.id.tv_bank_name, bankCardListInfo.getBankname());
            holder.setText(R.id.tv_acct_no, "(" + wayBill_sn + ")");

            if (isClickable) {
                //禁止划动
                ((SwipeMenuLayout) holder.itemView).setLeftSwipe(false).setSwipeEnable(false);
                holder.setOnClickListener(R.id.main_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item callback must be set before any row is tapped.
                        onItemClickCallBack.onItemClick(bankCardListInfo);
                    }
                });
            } else {
                holder.setOnClickListener(R.id.btnDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The delete callback must be set before any delete button is tapped.
                        onDelCallBack.onDelClick(bankCardListInfo);

                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    /**
     * Stores the caller's list itself rather than a copy, then redraws every row. Passing null
     * empties the view.
     */
    public void setData(ArrayList<BankCardListInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public ArrayList<BankCardListInfo> getData() {
        return data;
    }

    public void setClickable(Boolean clickable) {
        isClickable = clickable;
    }

    public void setOnItemClickCallBack(OnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    public void setOnDelCallBack(OnDelCallBack onDelCallBack) {
        this.onDelCallBack = onDelCallBack;
    }
}
