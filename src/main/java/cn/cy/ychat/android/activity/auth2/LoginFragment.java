/*
 * Shows a client's authorization screen and, on login, runs a chain of requests that ends by
 * returning an authorization code to the hosting activity. getInstance packs its parameters into
 * the arguments, and onCreate unpacks them into fields that the client-info request made in
 * onCreateView and the click handler both read. onViewClicked nests four OkHttp calls, each
 * started from the previous step's success callback: get a code from the phone and hashed
 * password, exchange it with the client secret for an access token and openId, fetch and store the
 * user profile and token, then request a code for that token. The last code and its state go into
 * the activity result. OkHttp callbacks run off the main thread, so view and toast work is posted
 * with runOnUiThread, and most steps check getActivity for null because the fragment may detach
 * while a request is in flight.
 */
package cn.cy.ychat.android.activity.auth2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.pojo.auth.AuthAccessToken;
import cn.cy.ychat.android.pojo.auth.AuthClientInfo;
import cn.cy.ychat.android.pojo.auth.AuthCode;
import cn.cy.ychat.android.pojo.auth.AuthLoginRequest;
import cn.cy.ychat.android.pojo.auth.AuthResult;
import cn.cy.ychat.android.pojo.auth.AuthUserInfo;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class LoginFragment extends Fragment {
    /**
     * Filled when onCreateView calls ButterKnife.bind and set back to null on unbind, so these
     * view fields are usable only between onCreateView and onDestroyView.
     */
    @BindView(R.id.scopeTV)
    TextView scopeTV;
    @BindView(R.id.appIcon)
    ImageView appIcon;
    @BindView(R.id.appName)
    TextView appName;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.tv_login)
    TextView loginButton;
    /**
     * Set in onCreateView and consumed in onDestroyView; it stays null until the view has been
     * created.
     */
    Unbinder unbinder;

    /**
     * 应用Id
     */
    private String appId;

    /**
     * AppSec
     */
    private String appSec;

    /**
     * App授权范围
     */
    private String appScope;

    /**
     * Sent with the client-info request and both code requests; the result handed back to the
     * caller uses the state from the final code response, not this field.
     */
    private String appState;


    /**
     * 刷新授权
     */
    private boolean isRefreshToken;

    /**
     * 原有授权Id
     */
    private String refreshToken;

    /**
     * Stores every parameter in the arguments bundle so the system can rebuild the fragment with
     * the same values. isRefreshToken is auto-unboxed for putBoolean, so passing null throws a
     * NullPointerException.
     */
    public static LoginFragment getInstance(String appId, String appSec, String appScope,
                                            String appState, Boolean isRefreshToken, String refreshToken) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("APP_ID", appId);
        bundle.putString("APP_SEC", appSec);
        bundle.putString("APP_SCOPE", appScope);
        bundle.putString("APP_STATE", appState);
        bundle.putBoolean("IS_REFRESH_TOKEN", isRefreshToken);
        bundle.putString("REFRESH_TOKEN", refreshToken);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the string fields stay null and isRefreshToken stays false, and the
        // requests below are built with those values.
        Bundle arg = getArguments();
        if (arg != null) {
            appId = arg.getString("APP_ID");
            appSec = arg.getString("APP_SEC");
            appScope = arg.getString("APP_SCOPE");
            appState = arg.getString("APP_STATE");
            isRefreshToken = arg.getBoolean("IS_REFRESH_TOKEN");
            refreshToken = arg.getString("REFRESH_TOKEN");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding has to come before the request below, because its success path writes into
        // appIcon, appName and scopeTV.
        unbinder = ButterKnife.bind(this, view);

        // Loads the client's name, icon and scope list for the header. clientId, scope and state
        // are sent as query parameters of a GET.
        HttpUtils.RequestParams params = new HttpUtils.RequestParams();
        params.add("clientId", appId);
        params.add("scope", appScope);
        params.add("state", appState);


        Request request = new Request.Builder().url(HttpUtils.makeGetUrl(Consts.AUTH_GET_CLIENT_INFO, params)).get().build();
        HttpUtils.getInstance().mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only printed. The header and scope list stay empty and the
                // user sees no message.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Type type = new TypeToken<AuthResult<AuthClientInfo>>() {
                }.getType();
                // The body is read once into a string and parsed through a TypeToken so Gson keeps
                // the AuthClientInfo type argument. handResult then gets a success callback with
                // the data and an error callback with a code and message.
                AuthResult<AuthClientInfo> authResult = new Gson().fromJson(response.body().string(), type);
                authResult.handResult(new AuthResult.OnCorrectCallback<AuthClientInfo>() {
                    @Override
                    public void onCorrect(final AuthClientInfo data) {
                        // Null means the fragment is no longer attached to an activity, so there
                        // is no UI thread to post to.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The view can be destroyed between posting and running, which
                                // leaves the bound fields null after unbind; this return avoids
                                // touching them.
                                if (getView() == null) {
                                    return;
                                }
                                Glide.with(getActivity()).load(data.getClientIcon()).into(appIcon);
                                appName.setText(data.getClientName());
                                // Each scope becomes its own bulleted line. For scopes read and
                                // write, the text gains "·read\r\n·write\r\n" after whatever it
                                // already showed.
                                for (String s : data.getScopeList()) {
                                    scopeTV.append("·" + s + "\r\n");
                                }
                            }
                        });
                    }
                }, new AuthResult.OnErrorCallback() {
                    @Override
                    public void onError(final int errorCode, final String error) {
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The server's message is shown as a short toast; the header is
                                // left unfilled.
                                ToastUtils.showShort(activity, error);
                            }
                        });
                    }
                });
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is why the client-info callback checks
        // getView before using them.
        unbinder.unbind();
    }

    /**
     * Reached through the debouncing click listener that the binder installs on the login view.
     */
    @OnClick(R.id.tv_login)
    public void onViewClicked() {

        String phone = edtPhone.getText().toString();
        String pwd = edtPwd.getText().toString();
        // Empty or whitespace-only input returns silently, with no request and no message. The
        // check uses trimmed values, but the untrimmed phone and password are what get sent.
        if (TextUtils.isEmpty(phone.trim()) || TextUtils.isEmpty(pwd.trim())) {
            return;
        }
        // One dialog is shared by all the nested callbacks. Every failure or error path through
        // step 2 closes it. On success it stays up through steps 1 and 2 and is closed when the
        // step 3 response arrives.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, "正在登录,请稍候...");
        progressDialog.show();
        //1.获取授权码
        Request codeRequest = HttpUtils
                .buildJsonPostRequest(Consts.AUTH_GET_CODE, new Gson().toJson(
                        new AuthLoginRequest(1, phone, FileUtils.MD5(pwd), null, appId, appState)));

        // Step 1 posts a JSON body with login type 1, the phone, the MD5 of the password, no
        // token, appId and appState. On success the callback receives an AuthCode.
        HttpUtils.getInstance().mOkHttpClient.newCall(codeRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The isShowing check keeps a dismiss from running on a dialog that another path
                // has already closed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Type codeType = new TypeToken<AuthResult<AuthCode>>() {
                }.getType();
                // Same parse-then-dispatch pattern as the client-info call, typed here as
                // AuthCode.
                AuthResult<AuthCode> codeAuthResult = new Gson().fromJson(response.body().string(), codeType);
                codeAuthResult.handResult(new AuthResult.OnCorrectCallback<AuthCode>() {
                    @Override
                    public void onCorrect(AuthCode code) {
                        //2.获取授权令牌
                        HttpUtils.RequestParams params = new HttpUtils.RequestParams();
                        // Step 2 exchanges the code for an access token with a GET carrying the
                        // client id, the client secret and the code just received.
                        params.add("clientId", appId);
                        params.add("clientSecret", appSec);
                        params.add("code", code.getCode());
                        Request tokenRequest = new Request.Builder()
                                .url(HttpUtils.makeGetUrl(Consts.AUTH_GET_ACCESS_TOKEN, params)).get().build();

                        HttpUtils.getInstance().mOkHttpClient.newCall(tokenRequest).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // Failures here close the dialog but show nothing to the user.
                                e.printStackTrace();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                Type tokenType = new TypeToken<AuthResult<AuthAccessToken>>() {
                                }.getType();
                                // A successful token response supplies the openId and accessToken
                                // that identify the user for step 3.
                                AuthResult<AuthAccessToken> tokenAuthResult = new Gson().fromJson(response.body().string(), tokenType);
                                tokenAuthResult.handResult(new AuthResult.OnCorrectCallback<AuthAccessToken>() {
                                    @Override
                                    public void onCorrect(AuthAccessToken token) {
                                        String openId = token.getOpenId();
                                        String accessToken = token.getAccessToken();
                                        //3.获取用户信息
                                        HttpUtils.RequestParams params = new HttpUtils.RequestParams();
                                        // Step 3 fetches the user profile, with accessToken and
                                        // openId passed as query parameters.
                                        params.add("accessToken", accessToken);
                                        params.add("openId", openId);
                                        Request userRequest = new Request.Builder()
                                                .url(HttpUtils.makeGetUrl(Consts.AUTH_GET_USER_INFO, params)).get().build();

                                        HttpUtils.getInstance().mOkHttpClient.newCall(userRequest).enqueue(new Callback() {
                                            @Override
                                            public void onFailure(Call call, IOException e) {
                                                // Only the dialog is closed; the failure is neither
                                                // logged nor shown.
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                // The dialog is closed before parsing, so it goes
                                                // away whether the profile comes back as success or
                                                // error. Step 4 then runs with no dialog visible.
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                Type infoType = new TypeToken<AuthResult<AuthUserInfo>>() {
                                                }.getType();
                                                AuthResult<AuthUserInfo> infoAuthResult = new Gson().fromJson(response.body().string(), infoType);
                                                infoAuthResult.handResult(new AuthResult.OnCorrectCallback<AuthUserInfo>() {
                                                    @Override
                                                    public void onCorrect(AuthUserInfo info) {
                                                        // Saving needs the activity as a context. A detached
                                                        // fragment stops here, and the chain ends without
                                                        // storing anything or returning a result.
                                                        if (getActivity() == null) {
                                                            return;
                                                        }
                                                        // The profile fields are copied one by one into the
                                                        // app's own UserInfo. That object and the token are
                                                        // then saved through DataManager before step 4
                                                        // starts.
                                                        UserInfo info1 = new UserInfo();
                                                        info1.setMobilePhone(info.getMobilePhone());
                                                        info1.setGender(info.getGender());
                                                        info1.setProvince(info.getProvince());
                                                        info1.setCity(info.getCity());
                                                        info1.setSignature(info.getSignature());
                                                        info1.setNickName(info.getNickName());
                                                        info1.setImToken(info.getImToken());
                                                        info1.setHeadPortrait(info.getHeadPortrait());
                                                        info1.setToken(info.getToken());
                                                        info1.setUserUrl(info.getUserUrl());
                                                        info1.setStatus(info.getStatus());
                                                        DataManager.getInstance().saveUserInfo(getActivity(), info1);
                                                        DataManager.getInstance().saveToken(getActivity(), info.getToken());
                                                        //4.获取Token对应的授权码
                                                        Request loginRequest = HttpUtils.buildJsonPostRequest(Consts.AUTH_GET_CODE, new
                                                                Gson().toJson(new AuthLoginRequest(2, null,
                                                                null, info.getToken(), appId, appState)));

                                                        // Step 4 posts login type 2, with phone and password
                                                        // hash null and the just-saved token in their place.
                                                        // It asks again for a code tied to appId and
                                                        // appState.
                                                        HttpUtils.getInstance().mOkHttpClient.newCall(loginRequest)
                                                                .enqueue(new Callback() {
                                                                    @Override
                                                                    public void onFailure(Call call, IOException e) {
                                                                        if (progressDialog.isShowing()) {
                                                                            progressDialog.dismiss();
                                                                        }
                                                                        e.printStackTrace();
                                                                    }

                                                                    @Override
                                                                    public void onResponse(Call call, Response response)
                                                                            throws IOException {
                                                                        // The dialog was normally closed at step 3 already,
                                                                        // so this guard usually finds it hidden.
                                                                        if (progressDialog.isShowing()) {
                                                                            progressDialog.dismiss();
                                                                        }
                                                                        Type codeType = new TypeToken<AuthResult<AuthCode>>() {
                                                                        }.getType();
                                                                        AuthResult<AuthCode> authResult = new Gson()
                                                                                .fromJson(response.body().string(), codeType);
                                                                        authResult.handResult(new AuthResult.OnCorrectCallback<AuthCode>() {
                                                                            @Override
                                                                            public void onCorrect(AuthCode code) {
                                                                                // The caller receives the code and state from this
                                                                                // final response in the Code and State extras.
                                                                                String authCode = code.getCode();
                                                                                String state = code.getState();
                                                                                Intent intent = new Intent();
                                                                                intent.putExtra("Code", authCode);
                                                                                intent.putExtra("State", state);
                                                                                Activity activity = getActivity();
                                                                                // Without an attached activity there is nothing to
                                                                                // return the result to, so the code is dropped.
                                                                                if (activity == null) {
                                                                                    return;
                                                                                }
                                                                                // RESULT_OK with the extras is delivered to
                                                                                // whichever activity started this one for a result,
                                                                                // and finishing closes the login flow.
                                                                                activity.setResult(Activity
                                                                                        .RESULT_OK, intent);
                                                                                activity.finish();
                                                                            }
                                                                        }, new AuthResult.OnErrorCallback() {
                                                                            @Override
                                                                            public void onError(final int errorCode, final String message) {
                                                                                // Logged before the activity check, so the message
                                                                                // is recorded even when the fragment has detached.
                                                                                Log.e("YChatAuth", message);
                                                                                final Activity activity = getActivity();
                                                                                if (activity == null) {
                                                                                    return;
                                                                                }
                                                                                activity.runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        ToastUtils.showShort(activity, message);
                                                                                    }
                                                                                });
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                    }
                                                }, new AuthResult.OnErrorCallback() {
                                                    @Override
                                                    public void onError(final int errorCode, final String error) {
                                                        // Step 3 errors arrive after the dialog is already
                                                        // closed, so this path only logs and toasts.
                                                        final Activity activity = getActivity();
                                                        if (activity == null) {
                                                            return;
                                                        }
                                                        activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Log.e("YChatAuth", error);
                                                                ToastUtils.showShort(activity, error);                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }, new AuthResult.OnErrorCallback() {
                                    @Override
                                    public void onError(final int errorCode, final String error) {
                                        // Unlike step 3, a step 2 error arrives while the dialog
                                        // is still up, so the dialog is closed here together with
                                        // the toast.
                                        final Activity activity = getActivity();
                                        if (activity == null) {
                                            return;
                                        }
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.e("YChatAuth", error);
                                                ToastUtils.showShort(activity, error);
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                }, new AuthResult.OnErrorCallback() {
                    @Override
                    public void onError(final int errorCode, final String error) {
                        // Step 1 errors also run with the dialog still showing. The message is
                        // logged and shown, and the dialog is closed on the UI thread.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("YChatAuth", error);
                                ToastUtils.showShort(activity, error);
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });

                    }
                });
            }
        });
    }
}
