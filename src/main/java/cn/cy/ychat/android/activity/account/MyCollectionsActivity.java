/*
 * Shows the user's saved collection images in a swipeable list fetched from the server, and lets
 * the user delete one or open it in CollectionDetailActivity. onCreate binds the views, init reads
 * whether the screen was opened from a chat and attaches the adapter to mDataList, and loadData
 * then fills that same list. The activity and its adapter share one list instance, so each change
 * to mDataList is followed by a notify call on the adapter. A delete goes from a row's delete
 * button through onSwipeListener to deleteCollectionImage, and the row is removed only after the
 * server confirms.
 */
package cn.cy.ychat.android.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import cn.cy.ychat.android.pojo.RequestDelCollectImage;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultCollectionList;
import cn.cy.ychat.android.pojo.ResultDelCollection;
import cn.cy.ychat.android.util.DateUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyCollectionsActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llyt_back;
    @BindView(R.id.lv_my_collections)
    ListView lv_my_collections;
    @BindView(R.id.ll_nolist)
    LinearLayout ll_nolist;
    private CollectionListAdapter mAdapter;
    /**
     * This exact instance is handed to the adapter; mutating it keeps the two in step, whereas
     * reassigning it would disconnect the list on screen.
     */
    private List<CollectionItem> mDataList = new ArrayList<>();
    /**
     * isFromChat, conversationType and targetId are filled only when the launching intent sets
     * isFromChat; otherwise the last two stay null and are not forwarded to the detail screen.
     */
    private boolean isFromChat = false;
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collections);
        // Views must be bound before init runs, because init calls setAdapter on
        // lv_my_collections.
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
        mAdapter = new CollectionListAdapter(mActivity, mDataList);
        mAdapter.setOnDelListener(new onSwipeListener() {
            @Override
            public void onDel(int pos) {
                deleteCollectionImage(pos);
            }
        });
        lv_my_collections.setAdapter(mAdapter);
    }

    /**
     * Sends the message id of the item at position to the delete endpoint; the shown list stays
     * unchanged until the server reports success.
     */
    private void deleteCollectionImage(final int position) {
        RequestDelCollectImage image = new RequestDelCollectImage(this);
        // The item itself is captured, not just its position, because the list can change while
        // the request is in flight; onResponse finds it again with indexOf.
        final CollectionItem item = mDataList.get(position);
        image.setMsgId(item.getMsgId());

        HttpUtils.postJson(Consts.DELETE_COLLECTION_IMAGE, image, new HttpUtils.ResultCallback<ResultDelCollection>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(MyCollectionsActivity.this, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultDelCollection response) {
                if (response.isSuccessful()) {
                    // With the list [A, B, C] and B deleted, indexOf returns 1 and
                    // notifyItemRemoved(1) leaves [A, C]; if the item is no longer in the list, -1
                    // skips the removal but the success toast still shows.
                    int index = mDataList.indexOf(item);
                    if (index >= 0) {
                        mAdapter.notifyItemRemoved(index);
                    }
                    ToastUtils.showShort(MyCollectionsActivity.this, "删除收藏成功");
                } else {
                    ResultBase.handleError(MyCollectionsActivity.this, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Fetches the whole collection list and replaces mDataList with it; an error or an
     * unsuccessful response toasts and closes the screen.
     */
    private void loadData() {
        HttpUtils.get(mActivity, Consts.GET_MY_COLLECTION_PATH, new HttpUtils.ResultCallback<ResultCollectionList>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                finish();
            }

            @Override
            public void onResponse(Call call, ResultCollectionList response) {
                if (response.isSuccessful()) {
                    // Clearing before addAll makes a reload replace the entries rather than append
                    // to them.
                    mDataList.clear();
                    // The ll_nolist placeholder is shown only when the server returns zero items,
                    // and hidden otherwise.
                    if (response.getData().size() > 0)
                        ll_nolist.setVisibility(View.GONE);
                    else
                        ll_nolist.setVisibility(View.VISIBLE);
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

    /**
     * Only llyt_back is wired to this handler, so the switch has a single live case.
     */
    @OnClick(R.id.llyt_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999: detail screen opened from a chat
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK back from that detail screen closes this list as well; any other request
            // code or result leaves it open.
            finish();
        }
    }

    /**
     * Declared as an inner class so that getView can read the activity's isFromChat, targetId and
     * conversationType directly.
     */
    public class CollectionListAdapter extends BaseAdapter {

        private Activity mActivity;
        private List<CollectionItem> mDataList;
        private onSwipeListener mOnSwipeListener;

        public CollectionListAdapter(Activity activity, List<CollectionItem> dataList) {
            mActivity = activity;
            mDataList = dataList;
        }

        @Override
        public int getCount() {
            // The count reads the shared list directly, so notifyDataSetChanged after any mutation
            // is enough for the ListView to query it again.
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

        /**
         * Removes by index from the shared list and then refreshes; the caller must pass a current
         * index, as deleteCollectionImage does by using indexOf.
         */
        public void notifyItemRemoved(int position) {
            mDataList.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A new row is inflated and given a ViewHolder stored in its tag; a recycled row
            // reuses the holder from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.itemlist_collection, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The listener is set again on every getView so that a recycled row reports its
            // current position rather than the one it showed before.
            viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSwipeListener != null) {
                        // The row's swipe menu is shut before the delete is requested.
                        viewHolder.itemview.quickClose();
                        mOnSwipeListener.onDel(position);
                    }
                }
            });

            final CollectionItem item = mDataList.get(position);
            viewHolder.tv_nickname.setText(item.getFromUserNickName());
            viewHolder.tv_timestamp.setText(DateUtils.getTimeShowString(Long.valueOf(item.getCreateTime()),
                    false));
            // The avatar path is prefixed with OSS_SERVICE_PATH, while the collected image from
            // getImage is loaded exactly as given.
            Glide.with(mActivity).load(Consts.OSS_SERVICE_PATH
                    + item.getFromUserHeadPortrait()).into(viewHolder.riv_avatar);
            Glide.with(mActivity).load(item.getImage()).into(viewHolder.iv_collection);
            viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From a chat, the detail screen is started for a result with request code 999
                    // and also receives targetId and conversationType. Otherwise it is started
                    // plainly with only the image and the flag, and no result comes back.
                    if (isFromChat) {
                        mActivity.startActivityForResult(new Intent(mActivity, CollectionDetailActivity.class).
                                putExtra("imgUrl", item.getImage()).putExtra("isFromChat", isFromChat).putExtra("targetId", targetId).
                                putExtra("conversationType", conversationType), 999);
                    } else {
                        mActivity.startActivity(new Intent(mActivity, CollectionDetailActivity.class).
                                putExtra("imgUrl", item.getImage()).putExtra("isFromChat", isFromChat));
                    }
                }
            });
            return convertView;
        }

        public onSwipeListener getOnDelListener() {
            return mOnSwipeListener;
        }

        public void setOnDelListener(onSwipeListener mOnDelListener) {
            this.mOnSwipeListener = mOnDelListener;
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
            @BindView(R.id.btnDelete)
            Button btnDelete;
            @BindView(R.id.itemview)
            SwipeMenuLayout itemview;
            @BindView(R.id.ll_item)
            LinearLayout ll_item;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Callback through which the adapter passes the tapped row's position to the activity for
     * deletion.
     */
    public interface onSwipeListener {
        void onDel(int pos);
    }
}
