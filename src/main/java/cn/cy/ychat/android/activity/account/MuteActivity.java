/*
 * Lets the user switch message do-not-disturb on or off and pick a daily start and end time, then
 * applies that window to RongIM quiet hours. On create, init loads the saved times from
 * AppManager, or falls back to defaults. It then wires the switch, asks RongIM for the current
 * quiet hours to set the switch, and builds two time pickers. Choosing a time updates mStartTime
 * or mEndTime, recomputes the span, sends it and saves both times. Turning the switch on resends
 * the window and turning it off removes it. Every RongIM call goes through callbacks that ignore
 * both success and error.
 */
package cn.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.manager.AppManager;
import cn.cy.ychat.android.util.DateUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import com.bigkoo.pickerview.TimePickerView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Calendar;
import java.util.Date;

/**
 * 消息免打扰
 */
public class MuteActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.sw_mute)
    ToggleButton swMute;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.flyt_start_time)
    FrameLayout flytStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.flyt_end_time)
    FrameLayout flytEndTime;
    @BindView(R.id.llyt_time)
    LinearLayout llytTime;

    /**
     * Built once in init and shown by onViewClicked. Because init runs inside onCreate before any
     * click can arrive, these are set by the time a row is tapped.
     */
    private TimePickerView mPvStartTime;
    private TimePickerView mPvEndTime;
    /**
     * Held as HH:mm:ss text. These are the single source for the labels, the span passed to
     * setConversationTime and the values saved through AppManager.
     */
    private String mStartTime;
    private String mEndTime;

    private String mTimeFormat = "HH:mm:ss";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mute);
        ButterKnife.bind(this);

        init();
    }

    private void init() {


        mStartTime = AppManager.getInstance().getMuteStartTime(mActivity);
        mEndTime = AppManager.getInstance().getMuteEndTime(mActivity);
        // If either saved value is empty, both are replaced, so a lone saved start or end is
        // thrown away rather than paired with a default.
        if (TextUtils.isEmpty(mStartTime) || TextUtils.isEmpty(mEndTime)) {
            mStartTime = "00:00:00";
            mEndTime = "07:00:00";
        }

        tvStartTime.setText(mStartTime);

        tvEndTime.setText(mEndTime);

        swMute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llytTime.setVisibility(View.VISIBLE);

                    long time = DateUtils.compareMin(DateUtils.stringToDate(mStartTime,
                            mTimeFormat), DateUtils.stringToDate(mEndTime, mTimeFormat));
                    // The cast assumes the span fits in an int; a negative span wraps to the next
                    // day, and anything else outside 1 to 1439 is rejected in setConversationTime.
                    setConversationTime(mStartTime, (int) time);
                } else {
                    // INVISIBLE hides the time rows but keeps their space in the layout. The saved
                    // times are left in AppManager, so turning the switch back on resends the same
                    // window.
                    llytTime.setVisibility(View.INVISIBLE);

                    RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }
            }
        });


        // Any span other than 0 turns the switch on. setChecked only reaches the listener above
        // when the state actually changes; for example, moving from off to on resends the window
        // built from mStartTime and mEndTime.
        RongIM.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(String s, int i) {
                if (i == 0) {
                    swMute.setChecked(false);
                } else {
                    swMute.setChecked(true);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

        Calendar calendarStart = Calendar.getInstance();
        // Seeds the picker wheels with the saved or default start time, parsed with the same
        // HH:mm:ss pattern.
        calendarStart.setTime(new Date(DateUtils.getLongTimeFromString(mStartTime, mTimeFormat)));

        mPvStartTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only the hour, minute and second wheels are shown, so just the time of day from
                // the picked Date matters once it is formatted back to HH:mm:ss.
                mStartTime = DateUtils.getStrTime(date.getTime(), mTimeFormat);
                tvStartTime.setText(mStartTime);

                long time = DateUtils.compareMin(DateUtils.stringToDate(mStartTime,
                        mTimeFormat), DateUtils.stringToDate(mEndTime, mTimeFormat));
                // The window is sent and both times are saved whichever state the switch is in.
                // The span is always measured from the current mStartTime to the current mEndTime.
                setConversationTime(mStartTime, (int) time);
                // Both times are saved together, which keeps the pair intact for the
                // both-or-neither check on the next launch.
                AppManager.getInstance().setMuteTime(mActivity, mStartTime, mEndTime);
            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{false, false, false, true, true, true})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(true)
                .setContentSize(20)//滚轮文字大小
                .setCancelColor(getResources().getColor(R.color.grey4))
                .setSubmitColor(getResources().getColor(R.color.orange1))
                .setDate(calendarStart)
                .build();


        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(new Date(DateUtils.getLongTimeFromString(mEndTime, mTimeFormat)));
        mPvEndTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Mirrors the start picker. Only mEndTime changes here, and the window is still
                // anchored at mStartTime.
                mEndTime = DateUtils.getStrTime(date.getTime(), mTimeFormat);
                tvEndTime.setText(mEndTime);

                long time = DateUtils.compareMin(DateUtils.stringToDate(mStartTime,
                        mTimeFormat), DateUtils.stringToDate(mEndTime, mTimeFormat));
                setConversationTime(mStartTime, (int) time);
                AppManager.getInstance().setMuteTime(mActivity, mStartTime, mEndTime);
            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{false, false, false, true, true, true})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(true)
                .setContentSize(20)//滚轮文字大小
                .setCancelColor(getResources().getColor(R.color.grey4))
                .setSubmitColor(getResources().getColor(R.color.orange1))
                .setDate(calendarEnd)
                .build();


    }

    /**
     * One handler covers the back row and both time rows, telling them apart by view id; clicks
     * from any other id fall through the switch and do nothing.
     */
    @OnClick({R.id.llyt_back, R.id.flyt_start_time, R.id.flyt_end_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_start_time:
                mPvStartTime.show();
                break;
            case R.id.flyt_end_time:
                mPvEndTime.show();
                break;
        }
    }

    /**
     * Sends the window only when startTime is non-empty and the span is 1 to 1439 minutes, so it
     * always stays under one full day. Otherwise a toast is shown and RongIM is not called. An end
     * time before the start is taken as the next day; an end time equal to the start is rejected.
     */
    private void setConversationTime(String startTime, int spanMins) {
        if (!TextUtils.isEmpty(startTime)) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Worked values: -60 becomes 1380 and is sent; 0 stays 0 and is rejected;
                    // -1440 becomes 0 and is rejected; 1440 is not shifted and is rejected.
                    int span = spanMins < 0 ? spanMins + 1440 : spanMins;
                    if (span > 0 && span < 1440) {
                        RongIM.getInstance().setNotificationQuietHours(startTime, span,
                                new RongIMClient.OperationCallback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                    } else {
                        // The toast is posted to the decor view, so it shows after the current UI
                        // work has finished.
                        getWindow().getDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort(mActivity, "间隔时间必须>0");
                            }
                        });

                    }
                }
            });
        }
    }
}
