/*
 * Displays a web page whose address and title arrive in the intent extras keyed by URL and TITLE.
 * init normalizes the address, configures the WebView, installs a WebViewClient for navigation,
 * page end and errors, a WebChromeClient for new windows, progress and alerts, and a download
 * listener, then loads the page. The progress callback and onPageFinished share pbProgress to show
 * loading. The lifecycle overrides pause, resume and destroy the WebView along with the activity,
 * and the hardware back key walks page history before leaving.
 */
package cn.cy.ychat.android.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class WebViewActivity extends BaseActivity {
    /**
     * Intent extra keys callers use to pass the top-bar title and the page address.
     */
    public static final String TITLE = "title";
    public static final String URL = "url";

    private String mUrl;
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.wv_content)
    WebView wvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wvContent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wvContent.onPause();
    }

    @Override
    protected void onDestroy() {
        wvContent.destroy();
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        mUrl = getIntent().getStringExtra(URL);
        if (!(mUrl == null || mUrl.startsWith("http") || mUrl.startsWith("file"))) {
            mUrl = "http://" + mUrl;
        }
        tvTitle.setText(getIntent().getStringExtra(TITLE));
        WebSettings webSettings = wvContent.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//将webview适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // 设置WebView是否支持多窗口。如果设置为true，主程序要实现onCreateWindow(WebView, boolean, boolean, Message)，
        // 默认false
        webSettings.setSupportMultipleWindows(true);
        //设置不使用缓存，只从网络获取数据.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        wvContent.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                pbProgress.setVisibility(View.GONE);
                super.onPageFinished(webView, s);
            }

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // http and https links load in this same WebView and return false; any other
                // scheme, such as tel: or mailto:, goes to the system through ACTION_VIEW and
                // returns true so the WebView does not try it; if no app handles it, the exception
                // is only printed.
                if (url.startsWith("http") || url.startsWith("https")) {
                    webView.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }

            /*
             * 重写WebViewClient的onReceivedError方法,加载错误页面
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Instead of navigating away, the error text is written into the current
                // document's body through a javascript: URL.
                view.loadUrl("javascript:document.body.innerHTML=\""
                        + "哎呦，出错了" + "\"");
            }
        });

        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Since multiple windows are enabled, a window request is answered with a child
                // WebView attached to the current one and delivered through the WebViewTransport
                // in resultMsg; returning true tells the WebView a window was made.
                WebView newWebView = new WebView(WebViewActivity.this);
                webView.addView(newWebView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                // Every URL the new window tries to load is sent to an external app through
                // ACTION_VIEW, so such pages open outside this activity.
                newWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; a lower value, e.g. 40, shows it again if hidden and
                // sets it to 40, so a new navigation brings the bar back after the last page hid
                // it.
                if (newProgress == 100) {
                    pbProgress.setVisibility(View.GONE);
                } else {
                    if (pbProgress.getVisibility() == View.GONE) {
                        pbProgress.setVisibility(View.VISIBLE);
                    }
                    pbProgress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) { //系统提供的 alert() 对话框无法设置标题和是否可关闭，因此改用自定义对话框
            //TODO 这里应该判断如果JS文件是自己单位的之后再隐藏标题等栏目   否则显示  不然给用户造成骗子的感觉
            new MaterialDialog.Builder(WebViewActivity.this)
                    .title("提示")
                    .positiveText("确定")
                    .content(message).canceledOnTouchOutside(false).cancelable(false).show();
            // The result is confirmed as soon as the dialog is shown, so the page's script carries
            // on without waiting for the button; returning true keeps the WebView from showing its
            // own alert.
            result.confirm();
            return true;
        }
    });
        wvContent.loadUrl(mUrl);
        Log.e("TAG", mUrl);
        wvContent.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not saved here; the URL is handed to a browsable app through
                // ACTION_VIEW, and a missing handler only prints the exception.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //    返回和返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press counts: with history the WebView goes back one
        // page, otherwise the activity's back handling runs; held-key repeats and other keys fall
        // through to the default.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvContent.canGoBack() && event.getRepeatCount() == 0) {
            wvContent.goBack();
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.llyt_back)
    public void onViewClicked() {
        // Unlike the hardware back key, the top-bar back row skips the page history and leaves at
        // once.
        onBackPressed();
    }


}
