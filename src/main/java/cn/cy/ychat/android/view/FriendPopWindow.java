/*
 * Builds a drop-down menu tied to MainActivity with rows for creating a group chat, adding a
 * friend, scanning a QR code and receiving payment. The scan and payment rows are hidden. Each row
 * opens another Activity, and several then dismiss the window. showPopupWindow toggles the window
 * under an anchor view.
 */
package cn.cy.ychat.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.cy.ychat.android.activity.MainActivity;
import cn.cy.ychat.android.activity.account.AddFriendMainActivity;
import cn.cy.ychat.android.activity.account.SelectFriendActivity;
import cn.cy.ychat.android.activity.conversion.gather.GatherActivity;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.SortSelectFriend;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendPopWindow extends PopupWindow {

    @SuppressLint("InflateParams")
    public FriendPopWindow(final MainActivity mActivity) {
        // Inflated with no parent, so the root's layout size attributes are dropped, and the
        // window size is set explicitly below.
        View contentView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.friend_main_more, null);
        setContentView(contentView);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // With focus on, a touch outside closes the window. The color-0 background set next is
        // fully transparent, so only the layout's own background shows.
        this.setOutsideTouchable(true);
        this.update();
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.FadeAnimation);

        //创建群聊
        contentView.findViewById(R.id.llyt_group).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A null or empty result only shows a toast and leaves the window open.
                List<UserInfo> friendList = DataManager.getInstance().getFriendList(mActivity, false, null, true);

                if (friendList == null || friendList.size() == 0) {//判断有没有好友
                    ToastUtils.showShort(mActivity, "没有添加联络人");
                } else {
                    List<SortSelectFriend> dataList = new ArrayList<>();

                    // The wrapped list is sent as a Serializable extra, so every SortSelectFriend
                    // must serialize when the Intent is delivered.
                    for (UserInfo u : friendList) {//为了传值，封装一下
                        SortSelectFriend s = new SortSelectFriend();
                        s.setUserInfo(u);
                        dataList.add(s);
                    }

                    Intent intent = new Intent(mActivity, SelectFriendActivity.class);//进入
                    intent.putExtra("type", 0);//说明是创建群聊里面进入的这个Activity
                    intent.putExtra("friends_list", (Serializable) dataList);
                    mActivity.startActivity(intent);
                    dismiss();
                }
            }
        });

        //添加朋友
        contentView.findViewById(R.id.llyt_add_friend).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, AddFriendMainActivity.class));
                dismiss();
            }
        });

        //扫一扫
        contentView.findViewById(R.id.llyt_qr).setVisibility(View.GONE);//先隐藏

        //收钱
        contentView.findViewById(R.id.llyt_gather).setVisibility(View.GONE);//先隐藏

        // The hidden rows keep these click listeners, so making them visible again brings their
        // actions back.
        contentView.findViewById(R.id.llyt_qr).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without camera permission nothing starts and the window stays open. Request code
                // 17 returns through MainActivity's onActivityResult.
                if (mActivity.checkPermissionCamera()) {
                    mActivity.startActivityForResult(new Intent(mActivity, QRReaderActivity.class), 17);//扫一扫
                    dismiss();
                }
            }
        });

        contentView.findViewById(R.id.llyt_gather).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This row starts its Activity without dismissing the window.
                mActivity.startActivity(new Intent(mActivity, GatherActivity.class));
            }
        });
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // A second call while the window is showing closes it, so one anchor button toggles it.
        if (!isShowing()) {
            // 以下拉方式显示popupWindow
            showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
