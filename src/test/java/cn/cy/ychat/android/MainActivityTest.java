/*
 * Checks that a signed-in user's launch lands on MainActivity and that each of its four tab
 * buttons brings up its own fragment, found by the tag "tab" followed by the tab's index.
 */
package cn.cy.ychat.android;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.cy.ychat.android.activity.MainActivity;
import cn.cy.ychat.android.fragment.ContactsFragment;
import cn.cy.ychat.android.fragment.ConversationListFragmentEx;
import cn.cy.ychat.android.fragment.HomeFragment;
import cn.cy.ychat.android.fragment.MeFragment;
import cn.liaoxin.app.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Test
    public void signedInLaunchOpensMainWithItsFourTabs() {
        AppScreens.signIn("小明");
        Activity main = AppScreens.launch();
        assertTrue(main instanceof MainActivity);
        AppScreens.connected();

        int[] tabs = {R.id.tv_tab_chat, R.id.tv_tab_contacts, R.id.tv_tab_home, R.id.tv_tab_me};
        Class<?>[] fragments = {ConversationListFragmentEx.class, ContactsFragment.class,
                HomeFragment.class, MeFragment.class};
        // The two arrays pair up by index, so tab i must show a fragment of class fragments[i]
        // under the tag "tab" + i.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idling the main looper runs the fragment transaction the click posted, so the tag
            // lookup finds the fragment and sees it visible.
            shadowOf(main.getMainLooper()).idle();
            Fragment shown = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("tab" + i);
            assertTrue(fragments[i].isInstance(shown));
            assertTrue(shown.isVisible());
        }
    }
}
