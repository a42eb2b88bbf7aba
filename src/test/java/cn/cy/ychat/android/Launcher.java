package cn.cy.ychat.android;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start: runs the launcher activity in Robolectric, the host here, and prints what the screen it
 * leads to shows, with the server stand-in started (AppTestRunner). README: mvn -q test -Dtest=Launcher
 */
@RunWith(AppTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        Activity screen = AppScreens.launch();
        // Asserts nothing, so this passes whatever screen the launch ends on; it only prints it.
        System.out.println(screen.getClass().getSimpleName() + " shows: "
                + String.join(" | ", AppScreens.shownTexts(screen)));
    }
}
