/*
 * Lists the current user's collection items loaded from the server, and opens a detail screen for
 * the tapped item. onCreate binds the views, then init reads whether the screen was launched from
 * a chat and attaches the adapter. loadData then fetches the items into the list the adapter
 * shares. A network error or a failed response closes the screen. When launched from a chat, the
 * chat's target id and conversation type are forwarded to the detail screen along with the image
 * URL.
 */
package cn.cy.ychat.android.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.pojo.CollectionItem;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultCollectionList;
import cn.cy.ychat.android.util.DateUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AlipayRedpacketActivity extends BaseActivity {
    @BindView(R.id.llyt_back)
    LinearLayout llyt_back;
    @BindView(R.id.lv_my_collections)
    ListView lv_my_collections;

    /**
     * Shared by reference with the adapter, so loadData updates it in place rather than replacing
     * it.
     */
    private List<CollectionItem> mDataList = new ArrayList<>();

    private CollectionListAdapter mAdapter;

    /**
     * Read once in init; targetId and conversationType stay null unless it is true.
     */
    private boolean isFromChat = false;
    private String targetId;
    private Conversation.ConversationType conversationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_redpacket);
        ButterKnife.bind(this);
        init();
        loadData();
    }

    private void init() {
        isFromChat = getIntent().getBooleanExtra("isFromChat", false);
        if (isFromChat) {
            conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
            targetId = getIntent().getStringExtra("targetId");
        }
        // The adapter is attached before loadData, so the list starts empty and fills when the
        // response arrives.
        lv_my_collections.setAdapter(mAdapter = new CollectionListAdapter(mActivity, mDataList));

    }

    private void loadData() {
        HttpUtils.get(mActivity, Consts.GET_MY_COLLECTION_PATH,
                new HttpUtils.ResultCallback<ResultCollectionList>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                        finish();
                    }

                    @Override
                    public void onResponse(Call call, ResultCollectionList response) {
                        if (response.isSuccessful()) {
                            // clear then addAll replaces the previous contents of the same list
                            // instance, and notifyDataSetChanged redraws the rows from it.
                            mDataList.clear();
                            mDataList.addAll(response.getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ResultBase.handleError(mActivity, response);
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    @OnClick(R.id.llyt_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.llyt_back) {
            finish();
        }
    }

    public class CollectionListAdapter extends BaseAdapter {

        private List<CollectionItem> mDataList;
        private Activity mActivity;

        public CollectionListAdapter(Activity activity, List<CollectionItem> dataList) {
            mActivity = activity;
            mDataList = dataList;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        /**
         * Rows read mDataList directly, so getItem returns null and getItemId returns 0 for every
         * position.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, skipping inflation and view
            // lookup.
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.itemlist_collection, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final CollectionItem item = mDataList.get(i);
            // The nickname view shows the sender's user id.
            holder.tv_nickname.setText(item.getFromUserId());
            // createTime is a string parsed with Long.valueOf before formatting, so it must hold a
            // whole number.
            holder.tv_timestamp.setText(DateUtils.getTimeShowString(Long.valueOf(item.getCreateTime()), false));
            Glide.with(mActivity).load(item.getFromUserHeadPortrait()).into(holder.riv_avatar);
            Glide.with(mActivity).load(item.getImage()).into(holder.iv_collection);
            // A fresh listener is set on every bind, so a recycled row opens the item it now
            // shows, captured as the final item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chat context is forwarded only when the screen came from a chat; otherwise
                    // the detail screen gets just the image URL and false.
                    if (isFromChat) {
                        mActivity.startActivity(new Intent(mActivity, CollectionDetailActivity.class)
                                .putExtra("imgUrl", item.getImage()).putExtra("isFromChat", isFromChat)
                                .putExtra("targetId", targetId).putExtra("conversationType", conversationType));
                    } else {
                        mActivity.startActivity(new Intent(mActivity, CollectionDetailActivity.class)
                                .putExtra("imgUrl", item.getImage()).putExtra("isFromChat", isFromChat));
                    }
                }
            });
            return view;
        }


        class ViewHolder {
            @BindView(R.id.riv_avatar)
            RoundedImageView riv_avatar;

            @BindView(R.id.tv_nickname)
            TextView tv_nickname;

            @BindView(R.id.tv_timestamp)
            TextView tv_timestamp;

            @BindView(R.id.iv_collection)
            ImageView iv_collection;

            ViewHolder(View view) {
                // ButterKnife.bind fills this holder's annotated fields from the row view.
                ButterKnife.bind(this, view);
            }
        }
    }
}
