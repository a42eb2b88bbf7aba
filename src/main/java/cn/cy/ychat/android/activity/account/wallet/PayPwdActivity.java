/*
 * Collects a six-digit pay password entered twice on a GridPasswordView and returns it to the
 * caller. init clicks the grid shortly after start and listens for text changes. The first full
 * entry is stored in mStrFirstPwd and the grid is cleared for a repeat; a matching repeat shows
 * the complete button, and a mismatch shows the alert row and clears the grid. Tapping complete
 * returns the first entry under PWD with result code 16 and closes the screen, and back closes
 * without setting a result.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 支付密码操作的界面
 */

public class PayPwdActivity extends BaseActivity {
    /** 操作类型 */
    public static final String OPTION_TYPE = "option_type";
    /** 支付密码 */
    public static final String PWD = "pwd";
    /** 验证码 */
    public static final String CODE = "code";
    /** 临时产生的用于验证的guid */
    public static final String DISPOSABLEGUID = "disposableGuid";
    /** 电话号码 */
    public static final String PHONE_NUMBER = "phone_number";
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.ps)
    GridPasswordView ps;
    @BindView(R.id.tv_alert)
    TextView tvAlert;
    @BindView(R.id.llyt_alert)
    LinearLayout llytAlert;
    @BindView(R.id.tv_complete)
    TextView tvComplete;

    /** 输入两次，确认第一次 */
    private String mStrFirstPwd = null;
    /** 输入旧密码 */
    private String mStrOldPwd = null;
    private MaterialDialog mDlgSetting;
    private MaterialDialog mDlgChange;
    private MaterialDialog mDlgChcek;

    /** 当前操作的类型 */
    private OptionType mType;
    
    public enum OptionType {
        /** 校验密码 */
        CHECK,
        /** 设置密码 */
        SET,
        /** 修改密码 */
        CHANGE,
        /** 忘记密码, 重设密码 */
        FORGOT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd);
        ButterKnife.bind(this);
        
        init();
    }

    private void init() {
        // Performs a click on the grid 300 ms after init so entry can begin without a tap.
        tvComplete.postDelayed(new Runnable() {
            @Override
            public void run() {
                ps.performClick();
            }
        }, 300);
        
        ps.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // mStrFirstPwd is null until the first six-digit entry and is never reset here, so
                // every later full entry is compared with it.
                if (psw.length() == 6) {
                    if (mStrFirstPwd == null) {
                        // 第一次输入
                        mStrFirstPwd = psw;
                        tvMsg.setText("请再次填写以确认");
                        clearPayPwd();
                    } else {
                        // 第二次输入
                        if (mStrFirstPwd.equals(psw)) {
                            // For example, a first entry of 123456 and a second of 123456 shows
                            // complete, while a second of 123457 shows the alert and empties the
                            // grid for another try.
                            tvComplete.setVisibility(View.VISIBLE);
                        } else {
                            llytAlert.setVisibility(View.VISIBLE);
                            clearPayPwd();
                        }
                    }
                } else {
                    // Any length other than six hides both the alert and the complete button, so
                    // editing after a match or a mismatch resets them.
                    llytAlert.setVisibility(View.GONE);
                    tvComplete.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInputFinish(String psw) {
                
            }
        });
    }
    
    /**
     * 清空已填写的6位密码
     */
    private void clearPayPwd() {
        // The clear is posted rather than run at once, so the grid is emptied after the current
        // text-change callback returns.
        tvComplete.post(new Runnable() {
            @Override
            public void run() {
                ps.clearPassword();
            }
        });
    }

    @OnClick({R.id.llyt_back, R.id.tv_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                // Closing without setResult gives the caller the default canceled result.
                finish();
                break;
            case R.id.tv_complete:
                Intent intent = new Intent();
                // The confirmed first entry goes under PWD with result code 16, not RESULT_OK.
                intent.putExtra(PWD, mStrFirstPwd);
                setResult(16, intent);
                finish();
                break;
        }
    }

}
