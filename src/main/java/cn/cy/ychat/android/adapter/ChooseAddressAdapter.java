/*
 * Lists region choices by their getRe_name text and reports the tapped ChooseAddress to an
 * OnItemClickListener. The list comes only from the constructor and is held as given, so a caller
 * that edits it must notify the adapter itself.
 */
package cn.cy.ychat.android.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.cy.ychat.android.pojo.ChooseAddress;
import cn.cy.ychat.android.view.CommonViewHolder;
import cn.liaoxin.app.R;

import java.util.ArrayList;

public class ChooseAddressAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private ArrayList<ChooseAddress> data;
    private OnItemClickListener onItemClickListener;

    /**
     * A null list is allowed and shows no rows.
     */
    public ChooseAddressAdapter(ArrayList<ChooseAddress> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(parent.getContext(), R.layout.choose_address_item, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        if (data != null){
            final ChooseAddress info = data.get(position);
            holder.setText(R.id.tv_address, info.getRe_name());
            holder.itemView.setOnClickListener(view -> {
                // The listener is read at tap time, so it can be set after binding; without one
                // taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(info);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(ChooseAddress region);
    }


}
