/*
 * Shows the user's bank cards and lets them either pick one or unbind one, depending on the
 * IsClickable extra. onCreate binds views, builds the adapter in pick or delete mode, wires its
 * callbacks and loads the list, and onResume reloads it. Picking a card returns its bank name and
 * account number to the caller and closes the screen. Deleting asks for confirmation, posts an
 * unbind request and reloads on success. The add-card icon first fetches user info and then sends
 * the user either to real-name verification or straight to adding a card.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.AuthenticationViewActivity;
import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.BankCardListInfo;
import cn.cy.ychat.android.pojo.FaceAuthenticationReq;
import cn.cy.ychat.android.pojo.ResultBankCardList;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultFaceAuthInfo;
import cn.cy.ychat.android.pojo.ResultUserInfo;
import cn.cy.ychat.android.pojo.SaveFaceReq;
import cn.cy.ychat.android.pojo.UnbindCardReq;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;

import okhttp3.Call;

public class BankCardListActivity extends BaseActivity {

    @BindView(R.id.rv_bank_card)
    RecyclerView rvBankCard;
    @BindView(R.id.nolist)
    TextView nolist;

    private BankCardListAdapter bankCardListAdapter;
    /**
     * Read once in onCreate from the IsClickable extra, defaulting to false. True puts the adapter
     * in pick mode, where swiping to delete is turned off.
     */
    private boolean isClickable;
    /**
     * Holds the id from the latest face-auth response. The verify callback later sends it back
     * with the token, and each retry overwrites it.
     */
    private String certifyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);
        // Views must be bound here, before rvBankCard is used below.
        ButterKnife.bind(this);
        isClickable = getIntent().getBooleanExtra("IsClickable", false);
        rvBankCard.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bankCardListAdapter = new BankCardListAdapter(isClickable);
        rvBankCard.setAdapter(bankCardListAdapter);

        // The token is read once and captured by the delete callback, so every unbind and reload
        // started from that path uses this value.
        final String token = DataManager.getInstance().readToken(this);
        bankCardListAdapter.setOnDelCallBack(new OnDelCallBack() {
            @Override
            public void onDelClick(final BankCardListInfo bankCardListInfo) {
                CustomDialog.alert(BankCardListActivity.this, "确认要解除绑定该银行卡么？", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Runs only when the dialog's confirm action fires. The server is told
                        // which card to unbind by its account number.
                        UnbindCardReq unbindCardReq = new UnbindCardReq(token,bankCardListInfo.getAcctno());
                        HttpUtils.postJson(Consts.UN_BIND, unbindCardReq, new HttpUtils.ResultCallback<ResultBase>() {
                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(Call call, ResultBase response) {
                                if (response.isSuccessful()) {
                                    ToastUtils.showShort(mActivity, "解绑成功");
                                    // Reloads from the server instead of removing the row locally,
                                    // so the list matches the server's state after unbinding.
                                    getBankList(token);
                                } else {
                                    ResultBase.handleError(mActivity, response);
                                }
                            }
                        });
                    }
                }).show();
            }
        });

        bankCardListAdapter.setOnItemClickCallBack(new OnItemClickCallBack() {
            @Override
            public void onItemClick(BankCardListInfo bankCardListInfo) {
                // The result intent carries BankName and AcctNo. The caller receives it with
                // RESULT_OK, and the activity closes right away.
                Intent intent = new Intent();
                intent.putExtra("BankName", bankCardListInfo.getBankname());
                intent.putExtra("AcctNo",bankCardListInfo.getAcctno());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        // onResume also calls getBankList, so a fresh launch issues this request and then another
        // one from onResume.
        getBankList(token);
    }

    /**
     * Requests the card list with the token and isSuccess=1. On a successful result it toggles the
     * empty-state text and hands the whole list to the adapter, which redraws every row. Network
     * errors are only printed, which leaves the current list and the empty-state view as they
     * were.
     */
    private void getBankList(String token) {
        HttpUtils.RequestParams params = new HttpUtils.RequestParams();
        params.add("token", token);
        params.add("isSuccess", 1);

        HttpUtils.get(this, Consts.GET_BANK_CARD_LIST, params,
                new HttpUtils.ResultCallback<ResultBankCardList>() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, ResultBankCardList response) {
                        if (response.isSuccessful()) {
                            // For example, an empty list shows the nolist text over an empty
                            // RecyclerView, while a list of two cards hides it and shows two rows.
                            if (response.getData().size() > 0) {
                                nolist.setVisibility(View.GONE);
                            }else{
                                nolist.setVisibility(View.VISIBLE);
                            }
                            bankCardListAdapter.setData(response.getData());
                        } else {
                            ResultBase.handleError(mActivity, response);
                        }
                    }
                });
    }

    @OnClick({R.id.llyt_back, R.id.iv_bindCard})
    public void onViewClicked(View view) {
        // Both ids arrive through the binder's listeners, and the switch tells them apart.
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            // Whether a card can be added depends on real-name status, so user info is fetched
            // first and a null HnapayId sends the user to verification. Errors, unsuccessful
            // responses and a null user give no feedback and start nothing.
            case R.id.iv_bindCard:

                //实名认证
                HttpUtils.get(getApplicationContext(), Consts.GET_USER_INFO_PATH,
                        new HttpUtils.ResultCallback<ResultUserInfo>() {
                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onError(Call call, Exception e) {

                            }

                            @Override
                            public void onResponse(Call call, ResultUserInfo response) {

                                if (response.isSuccessful()) {
                                    UserInfo userInfo = response.getData();
                                    if (userInfo != null) {

                                        if (userInfo.getHnapayId() == null) {
                                            //跳转到认证界面
                                            Intent intent = new Intent(BankCardListActivity.this, AuthenticationViewActivity.class);
                                            intent.putExtra("type",1);
                                            intent.putExtra("title", "实名认证");
                                            startActivity(intent);

                                        } else {
                                            //进入添加银行卡页面
                                            startActivity(new Intent(BankCardListActivity.this, BindCardInfoActivity.class));
                                        }
                                    }
                                }

                            }
                        });
                break;
        }
    }


    //阿里认证
    private void aliface() {

        // Runs the face verification flow. The device meta info and token go to FACE_AUTH, whose
        // response supplies a certifyId. ZIMFacade then verifies the user with that id, and on
        // code 1000 the result is reported to NOTICE_FACE.
        String metaInfos = ZIMFacade.getMetaInfos(getApplicationContext());
        String token = DataManager.getInstance().readToken(this);
        FaceAuthenticationReq mFaceAuthenticationReq = new FaceAuthenticationReq();
        mFaceAuthenticationReq.setToken(token);
        mFaceAuthenticationReq.setMetainfo(metaInfos);
        HttpUtils.postJson(Consts.FACE_AUTH, mFaceAuthenticationReq, new HttpUtils.ResultCallback<ResultFaceAuthInfo>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showLong(getApplicationContext(), "失败");
            }

            @Override
            public void onResponse(Call call, ResultFaceAuthInfo response) {
                if (response.isSuccessful()) {
                    // The response data is read as a map. certifyId is stored before verify starts
                    // because the callback needs it again to report the result.
                    certifyId = response.getData().get("certifyId").toString();
                    ZIMFacadeBuilder.create(BankCardListActivity.this).verify(certifyId, true, new ZIMCallback() {
                        @Override
                        public boolean response(ZIMResponse zimResponse) {
                            // Only a non-null response with code 1000 leads to reporting the
                            // result. Any other outcome shows a failure toast and ends the flow.
                            if (zimResponse != null && 1000 == zimResponse.code) {
                                SaveFaceReq saveFaceReq = new SaveFaceReq();
                                saveFaceReq.setToken(token);
                                saveFaceReq.setCertifyId(certifyId);
                                HttpUtils.postJson(Consts.NOTICE_FACE, saveFaceReq, new HttpUtils.ResultCallback<ResultFaceAuthInfo>() {
                                    @Override
                                    public void onFinish() {

                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                        ToastUtils.showLong(getApplicationContext(), "失败");
                                    }

                                    @Override
                                    public void onResponse(Call call, ResultFaceAuthInfo response) {
                                        // A passed value of "T" opens the card binding screen. Any
                                        // other value restarts the whole flow through aliface,
                                        // which fetches a new certifyId, so the user is asked to
                                        // verify again after each failure.
                                        if ("T".equals(response.getData().get("passed")
                                                .toString())) {
                                            ToastUtils.showLong(getApplicationContext(), "认证成功");
                                            startActivity(new Intent(BankCardListActivity.this, BindCardInfoActivity.class));
                                        } else {
                                            aliface();
                                        }
                                    }
                                });
                            } else {
                                ToastUtils.showLong(getApplicationContext(), "认证失败");
                            }

                            return true;
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is read again on each resume, so the list is refetched whenever the user comes
        // back to this screen, for example from the card binding screen.
        getBankList(DataManager.getInstance().readToken(this));
    }
}
