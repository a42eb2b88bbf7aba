/*
 * Displays the about page. onCreate sets the layout, binds the views, writes the app name and
 * version into the version text, and labels the privacy-policy and user-agreement links. Tapping
 * either link opens WebViewActivity, passing a URL constant and a title as the "url" and "title"
 * extras; the back bar finishes the activity.
 */
package cn.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.activity.WebViewActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.util.SystemUtils;
import cn.liaoxin.app.R;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_yonghu)
    TextView tvYonghu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        init();
        tvAgreement.setText("《隐私政策》");
        // Html.fromHtml turns the underline tags into styled text, so the agreement link shows
        // underlined while the privacy label stays plain.
        String content = "<u>《用户协议》</u>";
        tvYonghu.setText(Html.fromHtml(content));
    }


    @OnClick({R.id.tv_agreement})
    void agreement() {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("url", Consts.PRIVATE_URL);
        intent.putExtra("title", "隐私政策");
        startActivity(intent);
    }

    @OnClick(R.id.tv_yonghu)
    void yonghu() {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("url", Consts.AGREEMENT_URL);
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }

    private void init() {
        StringBuffer sBuffer = new StringBuffer();
        // The name and version are joined with " v". For an app named Chat at version 2.1, the
        // label becomes 版本：Chat v2.1.
        sBuffer.append(SystemUtils.getAppName(this)).append(" v" + SystemUtils.getAppVersionName(this));
        tvVersion.setText("版本：" + sBuffer);
    }

    @OnClick(R.id.llyt_back)
    public void onViewClicked() {
        finish();
    }
}
