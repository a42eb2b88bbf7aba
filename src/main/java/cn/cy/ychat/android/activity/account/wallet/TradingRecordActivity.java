/*
 * Shows the user's trading records for a month chosen in a year-month picker. onCreate binds the
 * views, then init builds the picker and the list and makes the first request. Each picker choice
 * stores mYear and mMonth and requests again through getRecord. A successful reply is split into
 * runs of consecutive records in the same month, with income and expense totals stored on the
 * first record of each run, and then the list is replaced. Network or server errors close the
 * screen.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.activity.TradingDetailActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.FormatString;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultTradingRecord;
import cn.cy.ychat.android.util.DateUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * desc   : 交易记录
 */

public class TradingRecordActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_select_date)
    TextView tvSelectDate;
    @BindView(R.id.lv_data)
    RecyclerView lvData;

    @BindView(R.id.flyt_title)
    FrameLayout flyt_title;
    @BindView(R.id.tv_year_month)
    TextView tv_year_month;
    @BindView(R.id.tv_money_total)
    TextView tv_money_total;

    private TradingRecordAdapter mAdapter;
    /**
     * The adapter holds this same list, so refresh it by clearing and refilling it and never
     * reassign it, or the adapter keeps showing the old list.
     */
    private ArrayList<ResultTradingRecord.TradingRecordEntity> mDataList = new ArrayList<>();
    private MaterialDialog mDlgLoading;

    /**
     * Both start at zero, which getRecord treats as no month chosen.
     */
    private int mYear, mMonth;
    TimePickerView mPvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_record);
        // Must run before init, which uses lvData and the other bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mDlgLoading = CustomDialog.loading(this);

        //Time
        Calendar startDate = Calendar.getInstance();
        // This is the earliest selectable month; the latest is the current time held by endDate.
        startDate.set(2017, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // The setType flags show only the year and month columns, and the unit labels are left
        // empty.
        mPvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Index 0 of DateUtils.getIntDate is read as the year and index 1 as the month.
                int[] intDate = DateUtils.getIntDate(date.getTime());
                mYear = intDate[0];
                mMonth = intDate[1];

                getRecord();
            }
        }).setType(new boolean[]{true, true, false, false, false, false}).setLabel("", "", "", "", "", "").isCenterLabel(true).setContentSize(20)//设置字体大小
                .setCancelColor(getResources().getColor(R.color.grey4)).setSubmitColor(getResources().getColor(R.color.orange1)).setRangDate(startDate, endDate)//起始终止年月日设定
                .setDate(endDate).build();

        lvData.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new TradingRecordAdapter(mDataList);
        lvData.setAdapter(mAdapter);
        // Tapping a row opens TradingDetailActivity and passes the tapped record as the "item"
        // extra.
        mAdapter.setOnItemClickListener(item -> {
            Intent intent = new Intent(mActivity, TradingDetailActivity.class);
            intent.putExtra("item", item);
            startActivity(intent);
        });

        // The first load runs with mYear and mMonth still at zero, so it sends no year or month
        // parameter.
        getRecord();
    }

    private void getRecord() {
        mDlgLoading.show();

        HttpUtils.RequestParams params = new HttpUtils.RequestParams();
        // Both values must be nonzero for the month filter to be sent; otherwise the request
        // carries no date parameters.
        if (mYear != 0 && mMonth != 0) {
            params.add("year", mYear);
            params.add("month", mMonth);
        }

        HttpUtils.get(mActivity, Consts.GET_TRADING_LIST_PATH, params, new HttpUtils.ResultCallback<ResultTradingRecord>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                finish();
            }

            @Override
            public void onResponse(Call call, ResultTradingRecord result) {
                if (result.isSuccessful()) {
                    List<ResultTradingRecord.TradingRecordEntity> lstDate = result.getData().getTradingList();
                    // An empty or missing list clears the rows here, because fliterAndSetData
                    // needs at least one record.
                    if (lstDate == null || lstDate.size() == 0) {
                        ToastUtils.showShort(mActivity, "暂无记录");
                        mDataList.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        fliterAndSetData(lstDate);
                    }
                } else {
                    ResultBase.handleError(mActivity, result);
                    finish();
                }
            }

            @Override
            public void onFinish() {
                // Pairs with the show call at the start of getRecord.
                mDlgLoading.dismiss();
            }
        });
    }

    /**
     * Precondition: lstDate is not empty, or else currentItem stays null and the header lines
     * throw. Records are walked in order, and a run ends whenever a record's month differs from
     * the previous record's month. Example: A (March, type 0, 100), B (March, type 1, 30), C
     * (February, type 0, 50). At C the run closes with A holding out 30 and in 100, the totals
     * reset, and C, being last, gets out 0 and in 50.
     */
    private void fliterAndSetData(List<ResultTradingRecord.TradingRecordEntity> lstDate) {
        ResultTradingRecord.TradingRecordEntity currentItem = null;
        long totalGet = 0, totalPay = 0;

        for (int i = 0; i < lstDate.size(); i++) {
            ResultTradingRecord.TradingRecordEntity item = lstDate.get(i);
            Calendar now = Calendar.getInstance();
            now.setTime(new Date(item.getTradingTime()));
            // Only the month field is compared here, not the year.
            int currentMonth = now.get(Calendar.MONTH);

            //标志
            if (i == 0) {
                currentItem = item;
            }

            //账单总计
            ResultTradingRecord.TradingRecordEntity lastItem;
            if (i > 0) {
                lastItem = lstDate.get(i - 1);
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date(lastItem.getTradingTime()));
                // The run is closed and the totals reset before this record's money is added, so
                // the record that starts a new run counts toward that new run.
                if (cal.get(Calendar.MONTH) != currentMonth) {
                    currentItem.setOutMoneyTotal(totalPay);
                    currentItem.setInMoneyTotal(totalGet);
                    currentItem = item;
                    totalGet = 0;
                    totalPay = 0;
                }
            }
            // Type 0 is income; any other type counts as expense.
            if (item.getType() == 0) {
                totalGet += item.getMoney();
            } else {
                totalPay += item.getMoney();
            }

            // The last run has no later month change to close it, so its totals are written here.
            if (i == lstDate.size() - 1) {
                currentItem.setOutMoneyTotal(totalPay);
                currentItem.setInMoneyTotal(totalGet);
            }
        }

        // After the loop, currentItem is the first record of the last run, so the fixed header
        // shows that run's month and totals.
        tv_year_month.setText(DateUtils.getStrTime(currentItem.getTradingTime(), "yyyy年MM月"));
        tv_money_total.setText("支出 ¥" + FormatString.formatMoney(currentItem.getOutMoneyTotal()) +
                "  收入 ¥" + FormatString.formatMoney(currentItem.getInMoneyTotal()));

        //数据设置
        mDataList.clear();
        mDataList.addAll(lstDate);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.llyt_back, R.id.tv_select_date})
    public void onViewClicked(View view) {
        // One handler serves both ids wired in the binder; any other id does nothing.
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_select_date:
                mPvTime.show();
                break;
        }
    }
}
