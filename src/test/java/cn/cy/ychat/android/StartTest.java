/*
 * Checks the welcome screen's back behaviour. Launched as the first screen, it hides its back row,
 * and back closes every open activity. Opened with "NeedCloseAll" set to false, it shows the row,
 * and back closes only itself.
 */
package cn.cy.ychat.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import cn.cy.ychat.android.activity.WelcomeActivity;
import cn.cy.ychat.android.activity.account.LoginActivity;
import cn.liaoxin.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsWelcomeWhereBackClosesEveryActivity() {
        Activity welcome = AppScreens.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        assertEquals(View.GONE, welcome.findViewById(R.id.llyt_back).getVisibility());

        welcome.findViewById(R.id.tv_login).performClick();
        Activity login = AppScreens.follow(welcome);
        assertTrue(login instanceof LoginActivity);

        // Login was opened on top of welcome, so both finishing shows that back on welcome also
        // closes the other activity.
        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void welcomeOpenedWithoutCloseAllOnlyClosesItself() {
        // Login is built first so that a second activity is alive to show that it stays open.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent intent = new Intent(login, WelcomeActivity.class).putExtra("NeedCloseAll", false);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.llyt_back).getVisibility());

        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
        assertFalse(login.isFinishing());
    }
}
