package cn.cy.ychat.android;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the launcher activity in Robolectric, the host here, and prints what the screen it
 * leads to shows. README: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        Activity screen = AppScreens.launch();
        System.out.println(screen.getClass().getSimpleName() + " shows: "
                + String.join(" | ", AppScreens.shownTexts(screen)));
    }
}
