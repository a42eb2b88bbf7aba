/*
 * Shows a real-name authentication form with ID number, name and phone fields, fills it from the
 * user's profile and submits it to the server. onCreate reads the title and type extras, then
 * getUserInfo either unlocks the fields for entry or shows the saved values masked and read-only.
 * Tapping bind posts the form. On success, type 0 returns result code 14 at once. Type 1 runs
 * aliface, which gets a certifyId, runs ZIMFacade face verification and reports the outcome before
 * returning 14 and opening BindCardInfoActivity.
 */
package cn.cy.ychat.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.account.wallet.BindCardInfoActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.AuthenticationReq;
import cn.cy.ychat.android.pojo.FaceAuthenticationReq;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultFaceAuthInfo;
import cn.cy.ychat.android.pojo.ResultUserInfo;
import cn.cy.ychat.android.pojo.SaveFaceReq;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;

import okhttp3.Call;

public class AuthenticationViewActivity extends BaseActivity {
    /**
     * Loading dialog shown when the bind request starts and dismissed in that request's onFinish.
     */
    private MaterialDialog mDlgLoading;
    /**
     * Intent extra key for the text shown in the header.
     */
    public static final String TITLE = "title";
    @BindView(R.id.llyt_back)
    LinearLayout  llytBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.edt_id_no)
    EditText edtIdNo;
    @BindView(R.id.edt_real_name)
    EditText edtRealName;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.iv_clear_id_no)
    ImageView clearIdNo;
    @BindView(R.id.iv_clear_real_name)
    ImageView clearRealName;
    @BindView(R.id.iv_clear_phone)
    ImageView clearPhone;
    /**
     * Read from the type extra, default 0. After a successful submit, 1 starts face verification,
     * 0 returns result 14, and any other value does nothing further.
     */
    int type ;
    /**
     * Holds the values read from the form on the last bind tap.
     */
    String idno;
    String acctname;
    String mobile;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_view);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type",0);
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the header from the TITLE extra, then loads the profile to decide whether the form is
     * editable.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        String content = getIntent().getStringExtra(TITLE);
        tvTitle.setText(content);
        getUserInfo();
    }

    /**
     * 获取用户信息
     * */
    private void getUserInfo() {
        HttpUtils.get(this.getApplicationContext(), Consts.GET_USER_INFO_PATH,
                new HttpUtils.ResultCallback<ResultUserInfo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(Call call, ResultUserInfo response) {
                        // The form changes only when the call succeeds and returns user data;
                        // errors are ignored.
                        if (response.isSuccessful()) {
                            UserInfo userInfo =response.getData();
                            if (userInfo!=null){
                                // No saved payment identity yet: show the bind button and the
                                // clear icons, and make the fields focusable.
                                if (userInfo.getHnapayId() ==null){
                                    tvBind.setVisibility(View.VISIBLE);
                                    clearIdNo.setVisibility(View.VISIBLE);
                                    clearRealName.setVisibility(View.VISIBLE);
                                    clearPhone.setVisibility(View.VISIBLE);
                                    edtIdNo.setFocusable(true);
                                    edtRealName.setFocusable(true);
                                    edtPhone.setFocusable(true);
                                }else {
                                    // Identity already saved: hide the bind button and show masked
                                    // values in fields that cannot take focus.
                                    tvBind.setVisibility(View.GONE);
                                    // Keeps the first four characters and everything from index 14
                                    // on, so an 18-character ID shows its first four and last four
                                    // characters with nine asterisks between them.
                                    edtIdNo.setText(userInfo.getHnapayidno().substring(0,4)
                                            +"*********"+userInfo.getHnapayidno().substring(14,userInfo.getHnapayidno().length()));
                                    // Replaces the second character of the name with an asterisk,
                                    // so a three-character name keeps its first and third
                                    // characters.
                                    edtRealName.setText(userInfo.getHnapayacctname().substring(0,1)
                                            +"*"+userInfo.getHnapayacctname().substring(2,userInfo.getHnapayacctname().length()));
                                    // The prefix length is length minus (length - 3), which is 3,
                                    // so an 11-digit number shows its first three and last four
                                    // digits around four asterisks.
                                    edtPhone.setText(userInfo.getHnapaymobile()
                                            .substring(0,userInfo.getHnapaymobile().length()-userInfo.getHnapaymobile().substring(3).length())
                                            +"****"+userInfo.getHnapaymobile().substring(7));
                                    clearIdNo.setVisibility(View.GONE);
                                    clearRealName.setVisibility(View.GONE);
                                    clearPhone.setVisibility(View.GONE);
                                    edtIdNo.setFocusable(false);
                                    edtRealName.setFocusable(false);
                                    edtPhone.setFocusable(false);

                                }
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @OnClick({R.id.llyt_back, R.id.tv_bind,R.id.iv_clear_id_no,R.id.iv_clear_real_name,R.id.iv_clear_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.iv_clear_id_no:
                // The clear icons are visible only in the editable state, and each one empties its
                // own field.
                edtIdNo.setText(null);
                break;
            case R.id.iv_clear_real_name:
                edtRealName.setText(null);
                break;
            case R.id.iv_clear_phone:
                edtPhone.setText(null);
                break;
            case R.id.tv_bind:
                // The dialog is shown before the fields are read and is closed in the request's
                // onFinish.
                mDlgLoading = CustomDialog.loading(this);
                mDlgLoading.show();
                idno = edtIdNo.getText().toString();
                acctname = edtRealName.getText().toString();
                mobile = edtPhone.getText().toString();
                if (idno.isEmpty()) {
                    ToastUtils.showShort(this,"请输入您的身份证号码");
                }
                if (acctname.isEmpty()) {
                    ToastUtils.showShort(this,"请输入您的姓名");
                }
                if (mobile.isEmpty()) {
                    ToastUtils.showShort(this,"请输入您的手机号码");
                }
                // The request carries the stored token together with the three field values.
                String token0 = DataManager.getInstance().readToken(this);
                AuthenticationReq authenticationReq = new AuthenticationReq(token0, idno, acctname, mobile);
                HttpUtils.postJson(Consts.CERTIFICATION, authenticationReq, new HttpUtils.ResultCallback<ResultBase>() {
                    @Override
                    public void onError(Call call, Exception e){
                        e.printStackTrace();
                    }
                    @Override
                    public void onResponse(Call call, ResultBase info){
                        if (info.isSuccessful()) {
                            // Only type 1 goes on to face verification; type 0 reports result code
                            // 14 to the caller and closes.
                            if (type==1) aliface();
                            else if (type==0) {
                                setResult(14);
                                finish();
                            }
                        }else {
                            // A rejected request shows the error text returned by the server.
                            ToastUtils.showShort(AuthenticationViewActivity.this,info.getError());
                        }
                    }
                    @Override
                    public void onFinish(){
                        mDlgLoading.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * certifyId issued by the server for the current verification round, reused when reporting
     * that round's outcome.
     */
    private String certifyId;
    private void aliface() {
        // Device meta info from ZIMFacade goes to the server with the token, and the reply's data
        // map carries the certifyId.
        final String metaInfo = ZIMFacade.getMetaInfos(this.getApplicationContext());
        String token0 = DataManager.getInstance().readToken(this);
        FaceAuthenticationReq faceAuthenticationReq =new FaceAuthenticationReq();
        faceAuthenticationReq.setToken(token0);
        faceAuthenticationReq.setMetainfo(metaInfo);
        HttpUtils.postJson(Consts.FACE_AUTH, faceAuthenticationReq, new HttpUtils.ResultCallback<ResultFaceAuthInfo>() {
            @Override
            public void onError(Call call, Exception e){
                // A network error on the certifyId request only shows a toast, and the screen
                // stays open.
                ToastUtils.showLong(AuthenticationViewActivity.this.getApplicationContext(),"失败");
            }
            @Override
            public void onResponse(Call call, ResultFaceAuthInfo info){
                if (info.isSuccessful()){
                    // certifyId comes from the reply's data map. The verification that follows
                    // reports to the server only when the response is non-null with code 1000; any
                    // other response shows a failure toast.
                    certifyId = info.getData().get("certifyId").toString();
                    //启动认证
                    ZIMFacadeBuilder.create(AuthenticationViewActivity.this)
                            .verify(certifyId, true, new ZIMCallback() {
                                @Override
                                public boolean response(ZIMResponse response) {
                                    //处理认证结果
                                    if (response != null && 1000 == response.code) {
                                        //认证完成
                                        SaveFaceReq saveFaceReq = new SaveFaceReq();
                                        saveFaceReq.setToken(token0);
                                        saveFaceReq.setCertifyId(certifyId);
                                        // The server's reply decides the round: a passed value of
                                        // T ends the flow, and any other value starts a new round
                                        // through aliface.
                                        HttpUtils.postJson(Consts.NOTICE_FACE, saveFaceReq, new HttpUtils.ResultCallback<ResultFaceAuthInfo>() {
                                            @Override
                                            public void onError(Call call, Exception e){
                                                ToastUtils.showLong(AuthenticationViewActivity.this.getApplicationContext(),"失败");
                                            }
                                            @Override
                                            public void onResponse(Call call, ResultFaceAuthInfo info){
                                                // A failed report or missing data ends the round
                                                // with a toast and no new round.
                                                if (!info.isSuccessful() || info.getData() == null){
                                                    ToastUtils.showLong(AuthenticationViewActivity.this.getApplicationContext(),"失败");
                                                    return;
                                                }
                                                // On a pass, the caller gets result 14, this screen
                                                // finishes and BindCardInfoActivity opens next.
                                                if ("T".equals(info.getData().get("passed").toString())){
                                                    ToastUtils.showLong(AuthenticationViewActivity.this.getApplicationContext(),"认证成功");
                                                    setResult(14);
                                                    finish();
                                                    startActivity(new Intent(AuthenticationViewActivity.this,BindCardInfoActivity.class));
                                                }else {
                                                    // Each new round requests a fresh certifyId and runs
                                                    // the face check again.
                                                    aliface();
                                                }
                                            }
                                            @Override
                                            public void onFinish(){
                                            }
                                        });
                                    } else {
                                        ToastUtils.showLong(AuthenticationViewActivity.this.getApplicationContext(),"认证失败");
                                    }
                                    return true;
                                }
                            });
                }
            }
            @Override
            public void onFinish(){
            }
        });
    }


    /**
     * Also bound to the back view, so a back tap runs onBackPressed right after
     * onViewClicked(View) has called finish().
     */
    @OnClick(R.id.llyt_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
