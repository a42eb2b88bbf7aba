/*
 * Entry screen offering login and registration. onCreate reads the "NeedCloseAll" extra, which
 * defaults to true; when it is false the screen shows a back row and moves its top bar below the
 * status bar, otherwise the back row is hidden. Taps go to one handler that starts LoginActivity
 * or RegisterActivity or finishes, and the system back key either closes all activities through
 * the app context or behaves normally, decided by the same flag.
 */
package cn.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.account.LoginActivity;
import cn.cy.ychat.android.activity.account.RegisterActivity;
import cn.cy.ychat.android.rc.YChatAppContext;
import cn.liaoxin.app.R;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.flyt_root)
    FrameLayout flytRoot;
    @BindView(R.id.llyt_back)
    LinearLayout topBack;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;

    /**
     * Stays true unless the launching intent passes false; onBackPressed reads it later.
     */
    boolean needCloseAll = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        needCloseAll = getIntent().getBooleanExtra("NeedCloseAll", true);
        if(!needCloseAll){
            topBack.setVisibility(View.VISIBLE);
            int statusBarHeight = 0;// 状态栏高度
            //获取status_bar_height资源的ID
            int resourceId = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the platform has no status_bar_height dimen, so the
            // margin then stays 0.
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                statusBarHeight = getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            }

            ViewGroup.LayoutParams  lp= this.topBar.getLayoutParams();
            // New FrameLayout params copy the bar's current width and height and add the
            // status-bar height as the top margin.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(lp);
            flp.topMargin = statusBarHeight;
            this.topBar.setLayoutParams(flp);
        } else {
            topBack.setVisibility(View.GONE);
        }
        init();
    }

    private void init() {
        boolean isKicked = getIntent().getBooleanExtra("isKicked",false);
    }

    @OnClick({R.id.tv_login, R.id.tv_register,R.id.llyt_back})
    public void onViewClicked(View view) {
        // The view id picks the action, so one handler serves all three bound views.
        switch (view.getId()) {
            case R.id.tv_login:
                startActivity(new Intent(this,LoginActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.llyt_back:
                this.finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(needCloseAll){
            // 遍历所有Activity并finish
            YChatAppContext.getInstance().popAllActivity();
        }else{
            // Opened with NeedCloseAll false, back closes only this screen and returns to its
            // caller.
            super.onBackPressed();
        }
    }
}
