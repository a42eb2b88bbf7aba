/*
 * Two tests against the test server. The first signs in, opens the help row on the "me" tab and
 * checks three things: the started WebViewActivity takes its title from the caller, it loads
 * Consts.HELP_URL, and the server answers that address with a page holding the expected heading.
 * The second feeds the main screen a scanner result that is plain text rather than an app link,
 * and checks that QRResultActivity shows it unchanged.
 */
package cn.cy.ychat.android.auth;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.QRResultActivity;
import cn.cy.ychat.android.activity.WebViewActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import cn.liaoxin.app.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages the app shows (WebViewActivity) and a scanned text that is no link of the app. */
@RunWith(AppTestRunner.class)
public class PagesAndScanTest {

    @Test
    public void helpPageOpensFromTheMeTabUnderItsTitle() throws IOException {
        AppScreens.signIn("小华");
        Activity main = AppScreens.launch();
        main.findViewById(R.id.tv_tab_me).performClick();
        // Idling lets the tab switch run, so the help row on the "me" tab can take the click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.flyt_help).performClick();

        // follow builds the screen from the intent the main screen just started.
        Activity page = AppScreens.follow(main);
        assertTrue(page instanceof WebViewActivity);
        // The title comes from the caller's "title" extra, not from the page.
        assertEquals("帮助", ((TextView) page.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.wv_content);
        assertEquals(Consts.HELP_URL, shadowOf(web).getLastLoadedUrl());
        // The address is also fetched over real HTTP, so the test checks that the server serves
        // the page and not only that the web view was pointed at it. The try block closes the
        // response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(Consts.HELP_URL).build()).execute()) {
            assertEquals(200, response.code());
            assertTrue(response.body().string().contains("帮助中心"));
        }
    }

    @Test
    public void scannedTextThatIsNoLinkOfTheAppIsShownAsText() {
        AppScreens.signIn("小军");
        Activity main = AppScreens.launch();
        Application app = RuntimeEnvironment.getApplication();
        // The camera is granted first, because the next clicks lead to the camera scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.tv_add).performClick();
        // The add button opens a popup menu; the latest popup window is that menu.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.llyt_qr).performClick();

        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(QRReaderActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's reply is faked as RESULT_OK with the text under "result". The text is a
        // Wi-Fi string, which is not an app link, so the main screen should hand it to the plain
        // text result screen.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "WIFI:S:咖啡馆;;"));
        Activity shown = AppScreens.follow(main);
        assertTrue(shown instanceof QRResultActivity);
        assertEquals("WIFI:S:咖啡馆;;", ((TextView) shown.findViewById(R.id.tv_result)).getText().toString());
    }
}
