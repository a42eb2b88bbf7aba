/*
 * Covers the account password screens. The change-password form is checked against the MD5 hash
 * the server stores. The safety-question screen saves three answers for the signed-in user and
 * then starts MainActivity.
 */
package cn.cy.ychat.android.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.MainActivity;
import cn.cy.ychat.android.activity.account.SetSafeQuestionActivity;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;

import static cn.cy.ychat.android.account.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PasswordTest {

    @Test
    public void changeLoginPasswordChecksTheRepeatAndTheOldPassword() {
        // A one-element array that meTab fills with the user it signs in, so the test can read
        // that user's server record afterwards.
        Store.User[] user = new Store.User[1];
        Activity change = open(open(meTab(user), R.id.flyt_setting), R.id.flyt_change_pwd);
        type(change, R.id.edt_old_pwd, "123456");
        type(change, R.id.edt_new_pwd, "abc123");
        type(change, R.id.edt_new_pwd_again, "abc124");
        // The new password and its repeat differ by one character ("abc123" against "abc124"), so
        // the mismatch toast is expected.
        assertEquals("两次密码输入不一致", toastAfter(change, R.id.tv_complete));

        type(change, R.id.edt_new_pwd_again, "abc123");
        type(change, R.id.edt_old_pwd, "111111");
        assertEquals("原密码错误", toastAfter(change, R.id.tv_complete));
        // A wrong old password leaves the stored hash at that of the original "123456".
        assertEquals(FileUtils.MD5("123456"), user[0].password);

        type(change, R.id.edt_old_pwd, "123456");
        assertEquals("修改密码成功", toastAfter(change, R.id.tv_complete));
        assertTrue(change.isFinishing());
        assertEquals(FileUtils.MD5("abc123"), user[0].password);
    }

    @Test
    public void safeQuestionsAreSavedThenMainOpens() {
        // No screen of the app starts this one: it is started as a screen of the signed-in user.
        Store.User user = AppScreens.signIn("小张");
        // Spinners tell of a changed selection as on a device (Robolectric's own way tells of every
        // setSelection at once, and the screen's spinners, which reset each other, would never stop).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Activity questions = start(new Intent(RuntimeEnvironment.getApplication(), SetSafeQuestionActivity.class));
        // Submitting with no answers typed is refused with a toast asking for an answer.
        assertEquals("请输入答案", toastAfter(questions, R.id.tv_cimplete));

        String[] all = questions.getResources().getStringArray(R.array.safe_question);
        ((Spinner) questions.findViewById(R.id.sp_question1)).setSelection(1);
        // Idling lets the posted selection callbacks run, so the spinners settle before the
        // answers are typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(questions, R.id.edt_question1, "北京");
        type(questions, R.id.edt_question2, "老王");
        type(questions, R.id.edt_question3, "小芳");
        click(questions, R.id.tv_cimplete);

        assertEquals(MainActivity.class.getName(), nextStarted(questions).getComponent().getClassName());
        Map<String, String> saved = accounts().safeQuestions.get(user.userId);
        // Questions and answers are compared as ordered lists. This pins both which entries of the
        // resource array were stored and the order in which the store keeps them.
        assertEquals(Arrays.asList(all[3], all[1], all[2]), new ArrayList<>(saved.keySet()));
        assertEquals(Arrays.asList("北京", "老王", "小芳"), new ArrayList<>(saved.values()));
        // The server also marks the user as having set the questions.
        assertEquals(1, user.isSetSecurityQuestion);
    }

    @After
    public void spinnersAsRobolectricHasThem() {
        // Clearing the property after each test puts later tests back on Robolectric's own spinner
        // selection.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }
}
