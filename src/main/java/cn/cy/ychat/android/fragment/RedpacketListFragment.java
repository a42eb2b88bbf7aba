/*
 * Lists the current user's Alipay red packets, one row per item. After the view is inflated and
 * its list view bound, onViewCreated registers with the event bus. init then attaches an adapter
 * that shares mDataList with the fragment, and loadData fetches the list from the server. A
 * successful reply replaces the shared list's contents and notifies the adapter. A failed request
 * shows a network toast, and an unsuccessful reply goes to the common error handler.
 */
package cn.cy.ychat.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.pojo.AlipayRedpacketBean;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultRedpacketList;
import cn.cy.ychat.android.util.DateUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RedpacketListFragment extends BaseFragment {

    @BindView(R.id.lv_data)
    ListView lvData;

    /**
     * The adapter holds this same list by reference, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old one.
     */
    private List<AlipayRedpacketBean> mDataList = new ArrayList<>();
    private AlipayRedpackListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_redpacket_list, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        init();
    }

    private void init(){
        // mActivity is inherited from the base fragment and is what the adapter uses to inflate
        // rows.
        mAdapter = new AlipayRedpackListAdapter(mActivity, mDataList);
        lvData.setAdapter(mAdapter);

        loadData();
    }

    private void loadData() {
        HttpUtils.get(mActivity, Consts.GET_MY_ALIPAY_REDPACKET, new HttpUtils.ResultCallback<ResultRedpacketList>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultRedpacketList response) {
                if (response.isSuccessful()) {
                    // Clearing before addAll makes a reload replace the rows rather than append
                    // duplicates.
                    mDataList.clear();
                    mDataList.addAll(response.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    public static class AlipayRedpackListAdapter extends BaseAdapter {
        private List<AlipayRedpacketBean> mDataList;
        private Activity mActivity;
        public AlipayRedpackListAdapter(Activity mActivity, List<AlipayRedpacketBean> dataList){
            this.mActivity = mActivity;
            this.mDataList = dataList;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no recycled row is available, so one is inflated and its
            // ViewHolder is kept in the tag; later reuse then skips the id lookups.
            if(null == convertView){
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.itemlist_alipay_redpacket,parent,false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            AlipayRedpacketBean bean = mDataList.get(position);
            holder.tv_nickname.setText("收到"+bean.getNickname()+"的红包");
            holder.tv_timestamp.setText(DateUtils.convertTimeStr(bean.getTimestamp()));
            // The amount is divided by 100 as a float before "元" is appended, so 150 shows as
            // "1.5元" and 100 as "1.0元".
            holder.tv_money.setText(bean.getMoney() * 1.0f / 100 + "元");

            return convertView;
        }

        static class ViewHolder {
            @BindView(R.id.tv_nickname)
            TextView tv_nickname;

            @BindView(R.id.tv_timestamp)
            TextView tv_timestamp;

            @BindView(R.id.tv_money)
            TextView tv_money;

            /**
             * Binding fills the three text views from the inflated row and throws if any of their
             * ids is missing.
             */
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
