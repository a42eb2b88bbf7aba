/*
 * Collects a bank card number plus ID number, name and phone for card binding, and prefills the
 * last three from the user's stored info. onCreate binds the views and requests the user info.
 * When that info holds an hnapay id, the callback stores the unmasked values in the req* fields
 * and shows masked copies in the inputs. Tapping tv_bind shows a loading dialog, checks that all
 * four inputs are non-empty and posts an AgreeapplyReq with the session token. On success it opens
 * CardVerifyCodeActivity with the card number.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.AgreeapplyReq;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultUserInfo;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Call;

/**
 * 填写银行卡信息
 */
public class BindCardInfoActivity extends BaseActivity {

    @BindView(R.id.edt_card_number)
    EditText edtCardNumber;
    @BindView(R.id.edt_id_no)
    EditText edtIdNo;
    @BindView(R.id.edt_real_name)
    EditText edtRealName;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    /**
     * acctno holds the card number read at submit time; the success callback reads it again for
     * the AcctNo extra.
     */
    String acctno;
    String idno;
    String acctname;
    String mobile;
    /**
     * reqIdno, reqAcctname and reqMobile stay null unless getUserInfo fills them, and when
     * non-null they replace the typed text in the request.
     */
    String reqAcctno;
    String reqIdno;
    String reqAcctname;
    String reqMobile;

    /**
     * A new dialog is created on each tv_bind click.
     */
    private MaterialDialog mDlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card_info);
        // Views must be bound before getUserInfo runs, because its callback writes into them.
        ButterKnife.bind(this);
        getUserInfo();
    }

    private void getUserInfo() {
        HttpUtils.get(getApplicationContext(), Consts.GET_USER_INFO_PATH, new HttpUtils.ResultCallback<ResultUserInfo>() {
            // Errors are ignored here, so the inputs simply stay empty for manual entry.
            @Override
            public void onError(Call call, Exception e) {
                
            }

            @Override
            public void onResponse(Call call, ResultUserInfo response) {
                if (response.isSuccessful()) {
                    UserInfo data = response.getData();
                    // The inputs are prefilled only when the info carries an hnapay id; otherwise
                    // every req* field stays null and the typed values are sent instead.
                    if (data != null && data.getHnapayId() != null) {
                        idno = data.getHnapayidno();
                        acctname = data.getHnapayacctname();
                        mobile = data.getHnapaymobile();
                        // Keeps characters 0 to 3 and everything from index 14 on, with nine
                        // asterisks between. An 18-character ID shows four characters, nine
                        // asterisks, then the last four. It needs at least 14 characters.
                        edtIdNo.setText(data.getHnapayidno().substring(0, 4)
                                + "*********"
                                + data.getHnapayidno().substring(14, data.getHnapayidno().length()));
                        // Replaces the second character with one asterisk, so a three-character
                        // name ABC shows as A*C. It needs at least two characters.
                        edtRealName.setText(data.getHnapayacctname().substring(0, 1)
                                + "*" + data.getHnapayacctname().substring(2, data.getHnapayacctname().length()));
                        // The first length expression reduces to 3, so this shows the first three
                        // digits, four asterisks, then the rest from index 7: 13812345678 shows as
                        // 138****5678. It needs at least seven characters.
                        edtPhone.setText(data.getHnapaymobile().substring(0, data.getHnapaymobile().length() - data.getHnapaymobile().substring(3).length())
                                + "****" + data.getHnapaymobile().substring(7));
                        // The real values are kept here because the inputs now hold masked text,
                        // which would otherwise be what gets sent.
                        reqIdno = data.getHnapayidno();
                        reqAcctname = data.getHnapayacctname();
                        reqMobile = data.getHnapaymobile();
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Clearing an input does not reset its req* value, so after a prefill the request still sends
     * the stored value whatever is typed.
     */
    @OnClick({R.id.llyt_back, R.id.iv_clear_card_number, R.id.iv_clear_id_no, R.id.iv_clear_real_name, R.id.iv_clear_phone, R.id.tv_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.iv_clear_card_number:
                edtCardNumber.setText(null);
                break;
            case R.id.iv_clear_id_no:
                edtIdNo.setText(null);
                break;
            case R.id.iv_clear_real_name:
                edtRealName.setText(null);
                break;
            case R.id.iv_clear_phone:
                edtPhone.setText(null);
                break;
            case R.id.tv_bind:
                // The dialog is shown before validation, so each early return below has to dismiss
                // it.
                mDlgLoading = CustomDialog.loading(this);
                mDlgLoading.show();
                // The card number is read from the input. The other three values come from
                // the stored user info when present, otherwise from the input.
                acctno = edtCardNumber.getText().toString();

                // Checks run in card, ID, name, phone order, and only the first empty input is
                // reported. A masked prefilled input counts as filled.
                if (acctno.isEmpty()) {
                    ToastUtils.showShort(this, "请输入您的银行卡号");
                    mDlgLoading.dismiss();
                    return;
                }
                if (edtIdNo.getText().toString().isEmpty()) {
                    ToastUtils.showShort(this, "请输入您的身份证号码");
                    mDlgLoading.dismiss();
                    return;
                }
                if (edtRealName.getText().toString().isEmpty()) {
                    ToastUtils.showShort(this, "请输入您的姓名");
                    mDlgLoading.dismiss();
                    return;
                }
                if (edtPhone.getText().toString().isEmpty()) {
                    ToastUtils.showShort(this, "请输入您的手机号码");
                    mDlgLoading.dismiss();
                    return;
                }

                String token = DataManager.getInstance().readToken(BindCardInfoActivity.this);
                // The request uses the req* fields when getUserInfo stored them, or the typed
                // values otherwise.
                AgreeapplyReq agreeapplyReq = new AgreeapplyReq(token, acctno,
                        reqIdno != null ? reqIdno : edtIdNo.getText().toString(),
                        reqAcctname != null ? reqAcctname : edtRealName.getText().toString(),
                        reqMobile != null ? reqMobile : edtPhone.getText().toString());
                // The request runs asynchronously: the break below runs before the response
                // arrives, and the dialog stays open until onFinish.
                HttpUtils.postJson(Consts.AGREE_APPLY, agreeapplyReq, new HttpUtils.ResultCallback<ResultBase>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Only the stack trace is logged, and no message reaches the user.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, ResultBase response) {
                        if (response.isSuccessful()) {
                            // Passes CodeUseType 1 and the card number as typed; finish is not
                            // called, so this screen stays on the back stack.
                            startActivity(new Intent(BindCardInfoActivity.this, CardVerifyCodeActivity.class)
                                    .putExtra("CodeUseType", 1)
                            .putExtra("AcctNo", acctno));
                        } else {
                            // Shows the server's error text and leaves the inputs as entered, so
                            // the user can try again.
                            ToastUtils.showShort(BindCardInfoActivity.this, response.getError());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // For the request path, the dialog is dismissed here rather than in
                        // onResponse, so success and failure responses share one exit.
                        mDlgLoading.dismiss();
                    }
                });
                break;
            default:
                break;

        }
    }
}
