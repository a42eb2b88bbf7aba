/*
 * Lets the user enter an amount and an optional remark and returns them to the caller as an
 * activity result. An input filter limits what can be typed into edtMoney. A text watcher turns
 * each valid entry into a whole number of hundredths in mMoney and enables confirm only for a
 * positive value. The remark is edited in a dialog, the starting values come from the MONEY and
 * REMARK extras, and confirm sends mMoney and mStrRemark back under the same keys.
 */
package cn.cy.ychat.android.activity.conversion.gather;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.FormatString;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class SetMoneyActivity extends BaseActivity
{
    @BindView(R.id.edt_money) EditText      edtMoney;
    @BindView(R.id.tv_add_remark) TextView  tvAddRemark;
    @BindView(io.rong.sight.R.id.tv_cancel) TextView     tvCancel;
    @BindView(R.id.tv_remark) TextView      tvRemark;
    @BindView(R.id.tv_sure) TextView        tvSure;

    private String mStrRemark;
    /**
     * Amount in hundredths, the unit that GatherActivity reads under MONEY.
     */
    private long   mMoney;

    public static final String MONEY  = "money";
    public static final String REMARK = "remark";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_money);
        ButterKnife.bind(this);

        init();
    }

    private void init()
    {
        // In this filter, returning "" rejects the typed text and returning null accepts it
        // unchanged.
        edtMoney.setFilters(new InputFilter[] { new InputFilter()
        {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                // A second decimal point is dropped, and a point typed into an empty field becomes
                // "0.".
                if (source.equals(".") && dest.toString().contains("."))
                {
                    return "";
                }
                if (source.equals(".") && dest.toString().length() == 0)
                {
                    return "0.";
                }
                // Once two digits follow the point, more input is rejected: in "12.34" the tail
                // ".34" has length 3.
                if (dest.toString().contains("."))
                {
                    int index = dest.toString().indexOf(".");
                    String substring = dest.toString().substring(index);
                    if (substring.length() == 3)
                    {
                        return "";
                    }
                }
                // The typed text is added to the end of the current text and the result is
                // checked. For example, "9999999" plus "0" gives 99999990, which is at least
                // 10000000, so the input is refused.
                if (dest.toString().length() > 0)
                {
                    double v = Double.valueOf(dest.toString() + source);
                    if (v >= 10000000)
                    {
                        return "";
                    }
                }
                // If the current text is already longer than 10 characters, any further input is
                // refused.
                if (dest.toString().length() > 10)
                {
                    return "";
                }
                return null;
            }
        } });
        edtMoney.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // A lone "." is excluded because Double.valueOf would throw on it. Empty or zero
                // text disables confirm and leaves mMoney unchanged.
                if (s.length() > 0 && !".".equals(s.toString()) && Double.valueOf(s.toString()) > 0)
                {
                    // The amount is converted to cents by rounding to the nearest cent, e.g. 12.5
                    // gives 1250.
                    mMoney = Math.round(Double.valueOf(s.toString()) * 100);
                    tvSure.setEnabled(true);
                } else
                {
                    tvSure.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        // The watcher is attached before this prefill, so setting the formatted amount recomputes
        // mMoney from the shown text and enables confirm if it is positive.
        mMoney = getIntent().getLongExtra(MONEY, 0);
        if (mMoney != 0)
        {
            edtMoney.setText(FormatString.formatMoney(mMoney));
        }
        mStrRemark = getIntent().getStringExtra(REMARK);
        // The action label reads add-remark when there is no remark and modify when there is one.
        if (TextUtils.isEmpty(mStrRemark))
        {
            tvRemark.setText(null);
            tvAddRemark.setText("添加收钱备注");
        } else
        {
            tvRemark.setText(mStrRemark + " ");
            tvAddRemark.setText("修改");
        }
    }

    @OnClick({ io.rong.sight.R.id.tv_cancel, R.id.tv_add_remark, R.id.tv_sure })
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
        case io.rong.sight.R.id.tv_cancel:
            finish();
            break;
        case R.id.tv_add_remark:
            // The callback trims the input and treats an empty result as no remark, then updates
            // the same two labels that init sets.
            CustomDialog.inputDialog(mActivity, "收钱备注", "付款方可见，最多10个字", mStrRemark, 0, 10, new MaterialDialog.SingleButtonCallback()
            {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                {
                    mStrRemark = dialog.getInputEditText().getText().toString().trim();
                    if (mStrRemark.isEmpty())
                    {
                        tvRemark.setText(null);
                        tvAddRemark.setText("添加收钱备注");
                    } else
                    {
                        tvRemark.setText(mStrRemark + " ");
                        tvAddRemark.setText("修改");
                    }
                }
            }).show();
            break;
        case R.id.tv_sure:
            // Returns the last valid amount and the remark, which may be null or empty;
            // GatherActivity reads both in onActivityResult.
            Intent intent = new Intent();
            intent.putExtra(MONEY, mMoney);
            intent.putExtra(REMARK, mStrRemark);
            setResult(RESULT_OK, intent);
            finish();
            break;
        default:
            break;
        }
    }
}
