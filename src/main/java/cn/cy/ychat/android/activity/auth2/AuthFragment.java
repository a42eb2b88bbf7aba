/*
 * Shows which client app is asking for access and, when the user agrees, gets an authorization
 * code for it. getInstance puts the app id, secret, scope, state, user token and refresh-token
 * settings into the arguments, and onCreate copies them into fields. onCreateView binds the views
 * and fetches client info to show the icon, the name and a line for each requested scope. The auth
 * button posts a code request, and a successful reply is handed to the host activity as its result
 * before the activity finishes. Replies arrive off the main thread, so view changes are posted
 * with runOnUiThread.
 */
package cn.cy.ychat.android.activity.auth2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.pojo.auth.AuthClientInfo;
import cn.cy.ychat.android.pojo.auth.AuthCode;
import cn.cy.ychat.android.pojo.auth.AuthLoginRequest;
import cn.cy.ychat.android.pojo.auth.AuthResult;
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

/**
 * Y-Chat OAuth2 统一认证中心
 * 授权Fragment
 */
public class AuthFragment extends Fragment {

    /**
     * These view fields are set by the generated binder in onCreateView and set back to null by
     * unbind in onDestroyView.
     */
    @BindView(R.id.scopeTV)
    TextView scopeTV;
    @BindView(R.id.appIcon)
    ImageView appIcon;
    @BindView(R.id.appName)
    TextView appName;

    /**
     * These are filled from the argument bundle in onCreate. Without arguments they keep their
     * defaults, null or false.
     */
    private String appId;
    private String appSec;
    private String userToken;
    private String appScope;
    private String appState;
    private boolean isRefreshToken;
    private String refreshToken;

    @BindView(R.id.authButton)
    TextView authButton;
    /**
     * This holds the result of ButterKnife.bind so onDestroyView can undo the binding.
     */
    Unbinder unbinder;

    // 应用接入并授权
    public static AuthFragment getInstance(String appId, String appSec, String scope, String state, String userToken, Boolean isRefreshToken, String refreshToken) {
        // The values travel in the arguments bundle, not in constructor fields, so the framework
        // can restore them when it recreates the fragment.
        AuthFragment fragment = new AuthFragment();
        Bundle args = new Bundle();
        args.putString(AuthActivity.APP_ID_CODE, appId);
        args.putString(AuthActivity.APP_SEC_CODE, appSec);
        args.putString(AuthActivity.USER_TOKEN, userToken);
        args.putString(AuthActivity.APP_SCOPE_CODE, scope);
        args.putString(AuthActivity.APP_STATE_CODE, state);
        // putBoolean unboxes the Boolean parameter, so callers must pass a non-null value;
        // AuthActivity passes the result of getBooleanExtra.
        args.putBoolean(AuthActivity.IS_REFRESH_TOKEN, isRefreshToken);
        args.putString(AuthActivity.REFRESH_TOKEN, refreshToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null) {
            appId = argument.getString(AuthActivity.APP_ID_CODE);
            appSec = argument.getString(AuthActivity.APP_SEC_CODE);
            userToken = argument.getString(AuthActivity.USER_TOKEN);
            appScope = argument.getString(AuthActivity.APP_SCOPE_CODE);
            appState = argument.getString(AuthActivity.APP_STATE_CODE);
            // getBoolean returns false when the key is missing.
            isRefreshToken = argument.getBoolean(AuthActivity.IS_REFRESH_TOKEN);
            refreshToken = argument.getString(AuthActivity.REFRESH_TOKEN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth, container, false);
        // Binding happens before the request, so the reply can reach the views. The unbinder is
        // saved for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // 请求应用信息
        HttpUtils.RequestParams params = new HttpUtils.RequestParams();
        // The client id, scope and state become query parameters of the client-info GET request.
        params.add("clientId", appId);
        params.add("scope", appScope);
        params.add("state", appState);
        Request request = new Request.Builder()
                .url(HttpUtils.makeGetUrl(Consts.AUTH_GET_CLIENT_INFO, params))
                .get()
                .build();
        HttpUtils.getInstance().mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged, so the icon, name and scope list stay empty.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Type jsonType = new TypeToken<AuthResult<AuthClientInfo>>() {
                }.getType();
                AuthResult<AuthClientInfo> result = new Gson().fromJson(response.body().string(), jsonType);
                result.handResult(new AuthResult.OnCorrectCallback<AuthClientInfo>() {
                    @Override
                    public void onCorrect(final AuthClientInfo data) {
                        final Activity activity = getActivity();
                        // If the fragment was detached before the reply arrived, there is no
                        // activity to post to, so nothing is updated.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The view may be destroyed between posting and running; unbind
                                // has then nulled every view field, so checking one is enough.
                                if (appIcon == null) {
                                    return;
                                }
                                Glide.with(activity).load(data.getClientIcon()).into(appIcon);
                                appName.setText(data.getClientName());
                                // Each scope is added as its own line: the scopes "read" and
                                // "write" give "·read\r\n·write\r\n". The lines are added to the
                                // view's existing text.
                                for (String scope : data.getScopeList()) {
                                    scopeTV.append("·" + scope + "\r\n");
                                }
                            }
                        });
                    }
                }, new AuthResult.OnErrorCallback() {
                    @Override
                    public void onError(int errorCode, final String error) {
                        // A server error is shown as a toast on the main thread, and the screen
                        // stays as it is.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort(getActivity(), error);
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
        // This releases the bound views. The later null check on appIcon relies on this.
        unbinder.unbind();
    }

    @OnClick(R.id.authButton)
    public void onViewClicked() {
        // The progress dialog covers the code request, which posts an AuthLoginRequest built from
        // the user token, app id and app state and turned into JSON by Gson. Every reply path
        // dismisses the dialog.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, "正在登录,请稍候...");
        progressDialog.show();
        // 发起post请求 获取 client_code
        HttpUtils.getInstance().mOkHttpClient
                .newCall(HttpUtils.buildJsonPostRequest(Consts.AUTH_GET_CODE,
                        new Gson().toJson(new AuthLoginRequest(2, null,
                                null, userToken, appId, appState)))).enqueue(new Callback() {
            // A network failure only closes the dialog and logs, so the user stays here and can
            // tap again.
            @Override
            public void onFailure(Call call, IOException e) {
                // isShowing guards against dismissing a dialog that is already closed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Type jsonType = new TypeToken<AuthResult<AuthCode>>() {
                }.getType();
                // As with the client-info reply, the TypeToken keeps AuthCode as the generic
                // argument for Gson.
                AuthResult<AuthCode> result = new Gson().fromJson(response.body().string(), jsonType);
                result.handResult(new AuthResult.OnCorrectCallback<AuthCode>() {
                    @Override
                    public void onCorrect(final AuthCode data) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // 获取到授权码了　通过结果返回授权码和state
                        String code = data.getCode();
                        // The state returned is the one from the server reply, not the appState
                        // this fragment was given.
                        String state = data.getState();
                        Intent intent = new Intent();
                        // The result intent carries the code and state under the keys "Code" and
                        // "State".
                        intent.putExtra("Code", code);
                        intent.putExtra("State", state);
                        // 设置结果，并进行传送
                        Activity activity = getActivity();
                        // If the fragment is detached, no result is set and nothing is finished.
                        if (activity == null) {
                            return;
                        }
                        // setResult has to come before finish, or the caller will not receive
                        // RESULT_OK and this intent.
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }, new AuthResult.OnErrorCallback() {
                    @Override
                    public void onError(int errorCode, final String error) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The error is logged under the tag "YChatAuth", shown as a toast,
                                // and the dialog is closed, so the user stays on the consent
                                // screen and can retry.
                                Log.e("YChatAuth", error);
                                ToastUtils.showShort(getActivity(), error);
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
