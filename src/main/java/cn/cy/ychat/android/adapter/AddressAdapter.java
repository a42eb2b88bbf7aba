/*
 * Shows a list of shipping addresses, each row with consignee, phone, a joined address line and a
 * default marker, and passes row, edit, delete and set-default taps to one OnItemClickCallback.
 * The entry whose status is 1 is treated as the default, and the set-default handler clears status
 * on the other entries so only the tapped one keeps it. The callback must be set before rows are
 * bound, because click listeners are attached during binding only when it is non-null.
 */
package cn.cy.ychat.android.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.cy.ychat.android.pojo.AddressInfo;
import cn.cy.ychat.android.view.CommonViewHolder;
import cn.liaoxin.app.R;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private ArrayList<AddressInfo> data;
    /**
     * Position of the default entry, or -1 when none is known; setData resets it, and it is
     * updated when a status-1 row is bound or a row is set as default.
     */
    private int currentPosition = -1;
    private OnItemClickCallback onItemClickCallback;

    public void setData(ArrayList<AddressInfo> data) {
        this.data = data;
        currentPosition = -1;
        notifyDataSetChanged();
    }

    public ArrayList<AddressInfo> getData() {
        return data;
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(parent.getContext(), R.layout.address_item, parent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, final int position) {
        if (data != null) {
            AddressInfo info = data.get(position);
            holder.setText(R.id.tv_name, info.getConsignee());
            holder.setText(R.id.tv_phone, info.getPhone());
            // Province, city, area, street and detail are joined with single spaces in that order;
            // a null part appears as the text "null".
            holder.setText(R.id.tv_address, info.getProvince() + " " + info.getCity() + " " + info.getArea() + " " + info.getStreet() + " " + info.getAddress());
            holder.getImageView(R.id.iv_set_default).setSelected(info.getStatus() == 1);
            if(info.getStatus() == 1){
                currentPosition = position;
            }
            if(onItemClickCallback != null){
                LinearLayout ll_set_default = (LinearLayout) holder.getConvertView().findViewById(R.id.ll_set_default);
                LinearLayout ll_edit = (LinearLayout) holder.getConvertView().findViewById(R.id.ll_edit);
                LinearLayout ll_del = (LinearLayout) holder.getConvertView().findViewById(R.id.ll_del);

                // The callback is told first, then every other entry with status 1 is set to 0 and
                // redrawn, and last this entry is set to 1 and redrawn; e.g. with the default at
                // row 0 and a tap on row 2, row 0 is cleared and rows 0 and 2 are both redrawn.
                ll_set_default.setOnClickListener(view -> {
                    onItemClickCallback.setDefault(info);
                    for(int i = 0; i < data.size(); i++){
                        if(i != position && data.get(i).getStatus() == 1){
                            data.get(i).setStatus(0);
                            notifyItemChanged(i);
                        }
                    }
                    currentPosition = position;
                    data.get(currentPosition).setStatus(1);
                    notifyItemChanged(position);
                });

                holder.itemView.setOnClickListener(view -> {
                    onItemClickCallback.onItemClick(info);
                });

                ll_edit.setOnClickListener(view -> {
                    onItemClickCallback.edit(info);
                });

                ll_del.setOnClickListener(view -> {
                    // The position passed on is the one captured when this row was bound, so it is
                    // the row's index at that time.
                    onItemClickCallback.del(info,position);
                });


            }
        }
    }

    public void setOnItemClickCallback(OnItemClickCallback onItemClickCallback){
        this.onItemClickCallback = onItemClickCallback;
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }


    public interface OnItemClickCallback {
        void setDefault(AddressInfo info);
        void onItemClick(AddressInfo info);
        void edit(AddressInfo info);
        void del(AddressInfo info, int position);
    }
}
