/*
 * Hosts an authorization flow that another screen starts with extras for the app id, secret,
 * scope, state and refresh-token settings. On create it reads the locally stored user token. With
 * no token it shows LoginFragment at once. Otherwise it asks the server to check the token and
 * then shows either LoginFragment (check result 0, after an alert that the account was used on
 * another device) or AuthFragment, which is given the token. All extras are passed unchanged to
 * whichever fragment is shown, and tapping cancel finishes the activity.
 */
package cn.cy.ychat.android.activity.auth2;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.auth.AuthResult;
import cn.cy.ychat.android.pojo.auth.CheckTokenInfo;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imlib.R;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Y-Chat OAuth2 统一认证中心
 * 授权进行中
 */

public class AuthActivity extends BaseActivity {

    /**
     * These keys name both the intent extras read here and the argument keys that the fragments
     * use.
     */
    public static final String APP_ID_CODE = "APP_ID";
    public static final String APP_SEC_CODE = "APP_SEC";
    public static final String APP_SCOPE_CODE = "APP_SCOPE";
    public static final String APP_STATE_CODE = "APP_STATE";
    // 是否继续请求刷新token
    public static final String IS_REFRESH_TOKEN = "IS_REFRESH_TOKEN";
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";
    // 传入用户的token
    public static final String USER_TOKEN = "Y_CHAT_USER_TOKEN";

    @BindView(R.id.title)
    TextView title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.liaoxin.app.R.layout.activity_auth);
        ButterKnife.bind(this);
        title.setText(getString(cn.liaoxin.app.R.string.app_name) + "登录");

        // 发起授权的软件的id和密钥
        final String appId = getIntent().getStringExtra(APP_ID_CODE);
        // A missing extra comes back as null and is passed to the fragment as null.
        final String appSec = getIntent().getStringExtra(APP_SEC_CODE);
        final String appScope = getIntent().getStringExtra(APP_SCOPE_CODE);
        final String appState = getIntent().getStringExtra(APP_STATE_CODE);
        // If the extra is absent, the result is false.
        final Boolean isRefreshToken = getIntent().getBooleanExtra(IS_REFRESH_TOKEN, false);
        final String refreshToken = getIntent().getStringExtra(REFRESH_TOKEN);
        // 先判断本地是否存在token
        String token = DataManager.getInstance().readToken(this);
        // A null token skips the server check and goes straight to login.
        if (token != null) {
            HttpUtils.RequestParams params = new HttpUtils.RequestParams();
            params.add("token", token);
            Request request = new Request.Builder()
                    .url(HttpUtils.makeGetUrl(Consts.AUTH_CHECK_TOKEN, params))
                    .get()
                    .build();
            // token is not final, so this final copy is what the anonymous callback captures.
            final String finalToken = token;
            // enqueue returns at once and runs the callbacks on an OkHttp background thread, which
            // is why toasts and dialogs are posted through runOnUiThread.
            HttpUtils.getInstance().mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure shows no fragment; the user is told and may cancel.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(AuthActivity.this, "当前网络不佳");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Type jsonType = new TypeToken<AuthResult<CheckTokenInfo>>() {
                    }.getType();
                    // The body is read whole as a string, and Gson parses it into
                    // AuthResult<CheckTokenInfo>. The TypeToken keeps the generic argument that a
                    // plain class literal would lose.
                    AuthResult<CheckTokenInfo> result = new Gson().fromJson(response.body().string(), jsonType);
                    // handResult is given two callbacks: one for a successful result and one for
                    // an error code with its message.
                    result.handResult(new AuthResult.OnCorrectCallback<CheckTokenInfo>() {
                        @Override
                        public void onCorrect(final CheckTokenInfo data) {
                            // 每次都进行token验证后才调用授权接口
                            if (data.getCheckResult() == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A screen already gone has no window to show it in.
                                        if (!isDestroyed()) {
                                            CustomDialog.alert(mActivity, "您的帐号再其他设备登录，如这不是你的操作，你的燎信密码已经泄漏，请尽快登录燎信修改密码。", "知道了", null).show();
                                        }
                                    }
                                });
                                // token过期的 去重新登录
                                // The reply may come after the screen has been left or saved.
                                getSupportFragmentManager().beginTransaction()
                                        .replace(cn.liaoxin.app.R.id.fragmentContent,
                                                LoginFragment.getInstance(appId, appSec, appScope, appState, isRefreshToken, refreshToken))
                                        .commitAllowingStateLoss();
                            } else {
                                // Any nonzero check result accepts the token, and finalToken goes
                                // to AuthFragment as the user token.
                                getSupportFragmentManager().beginTransaction()
                                        .replace(cn.liaoxin.app.R.id.fragmentContent,
                                                AuthFragment.getInstance(appId, appSec, appScope, appState, finalToken, isRefreshToken, refreshToken))
                                        .commitAllowingStateLoss();
                            }
                        }
                    }, new AuthResult.OnErrorCallback() {
                        // A server-side error only shows its message. No fragment is shown, so the
                        // screen keeps its title and the cancel button.
                        @Override
                        public void onError(int errorCode, final String error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(AuthActivity.this, error);
                                }
                            });
                        }
                    });
                }
            });
        } else {
            // This runs inside onCreate, before any state can have been saved, so a plain commit
            // is used here.
            getSupportFragmentManager().beginTransaction()
                    .replace(cn.liaoxin.app.R.id.fragmentContent,
                            LoginFragment.getInstance(appId, appSec, appScope, appState, isRefreshToken, refreshToken))
                    .commit();
        }

    }

    /**
     * Cancel finishes without calling setResult, so the caller gets the default canceled result
     * and no intent data.
     */
    @OnClick({io.rong.sight.R.id.tv_cancel})
    public void onViewClicked() {
        finish();
    }
}
