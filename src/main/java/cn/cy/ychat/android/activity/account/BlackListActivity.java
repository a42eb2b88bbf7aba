/*
 * Lists the users on the account's black list, fetched from the server, and opens a contact's
 * detail screen when a row is tapped. init hands the shared mDataList to the adapter, shows the
 * loading dialog and calls getBlackList. The HTTP callback refills that same list in place and
 * notifies the adapter, and onFinish dismisses the dialog. A network error or an unsuccessful
 * response closes the screen. Coming back from a child screen with RESULT_OK fetches the list
 * again.
 */
package cn.cy.ychat.android.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultBlackList;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.pojo.UserInfoBrief;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.lv_data)
    ListView lvData;

    /**
     * Shown by init before the first fetch and dismissed in the request's onFinish callback.
     */
    private MaterialDialog mDlgLoading;

    private BlackAdapter mAdapter;
    /**
     * The adapter holds this same list object, so it must be changed in place and never
     * reassigned, or the list view would keep showing the old entries.
     */
    private List<UserInfo> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        // Binding must come before init, which uses lvData.
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        mDlgLoading = CustomDialog.loading(this);
        mAdapter = new BlackAdapter(this, mDataList);
        lvData.setAdapter(mAdapter);
        mDlgLoading.show();
        getBlackList();
    }

    /**
     * Fetches the black list and replaces the shown rows with it. Called once from init and again
     * after a child screen returns RESULT_OK.
     */
    private void getBlackList() {
        HttpUtils.get(mActivity, Consts.GET_BLACK_LIST_PATH,
                new HttpUtils.ResultCallback<ResultBlackList>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                        finish();
                    }

                    @Override
                    public void onResponse(Call call, ResultBlackList response) {
                        if (response.isSuccessful()) {
                            // Clearing first makes a reload replace the rows instead of appending.
                            // With 3 rows shown and a response of 2 users, the list ends with
                            // those 2. If blackUsers is null, the list is left empty.
                            mDataList.clear();
                            List<UserInfo> blackUsers = response.getData().getBlackUsers();
                            if (blackUsers != null){
                                mDataList.addAll(blackUsers);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A server-side failure is passed to the shared error handler and the
                            // screen closes, the same as on a network error.
                            ResultBase.handleError(mActivity, response);
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        mDlgLoading.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child screen that returns RESULT_OK triggers a fetch.
        // This includes the contact detail screen the adapter opens with code 1.
        if (resultCode == RESULT_OK){
            getBlackList();
        }
    }

    @OnClick(R.id.llyt_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Reads the activity's list directly, so getCount follows its current size after every
     * notifyDataSetChanged.
     */
    public static class BlackAdapter extends BaseAdapter {

        private Activity mActivity;
        private List<UserInfo> mDataList;

        public BlackAdapter(Activity activity, List<UserInfo> dataList) {
            this.mActivity = activity;
            this.mDataList = dataList;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A row view is inflated only when there is none to recycle. Its holder is stored in
            // the view's tag, so recycled rows skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.itemlist_contacts, viewGroup, false);
                holder = new ViewHolder(convertView);
                // The letter header is hidden once, when the row is created. Nothing makes it
                // visible again, so recycled rows keep it hidden.
                holder.tvLetter.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final UserInfo item = mDataList.get(position);
            final String showName;
            // The note name wins when it is set. For example, a note name of null and a nickname
            // of "Amy" shows "Amy".
            if (item.getNoteName() == null) {  // 备注名
                showName = item.getNickName();  // 昵称
            } else {
                showName = item.getNoteName();
            }
            holder.tvName.setText(showName);
            BitmapUtils.displayAvatar(mActivity, item.getHeadPortrait(), holder.rivAvatar);

            // A new listener is set on every bind, so a recycled view opens the user now in this
            // row, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 通讯录详情
                    Intent intent = new Intent(mActivity, ContactInfoActivity.class);
                    UserInfoBrief userInfoBrief = new UserInfoBrief();
                    userInfoBrief.setUserId(item.getUserId());
                    userInfoBrief.setShowName(showName);
                    userInfoBrief.setHeadPortrait(item.getHeadPortrait());
                    intent.putExtra("user_info_brief", userInfoBrief);
                    // Started from the activity passed to the adapter, so the result comes back to
                    // that activity's onActivityResult.
                    mActivity.startActivityForResult(intent, 1);
                }
            });
            return convertView;
        }

        static class ViewHolder {
            @BindView(R.id.tv_letter)
            TextView tvLetter;
            @BindView(R.id.riv_avatar)
            RoundedImageView rivAvatar;
            @BindView(R.id.tv_name)
            TextView tvName;

            ViewHolder(View view) {
                // Fills the three fields from the row view through the ViewHolder binder.
                ButterKnife.bind(this, view);
            }

        }
    }
}
