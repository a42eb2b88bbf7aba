/*
 * Drives the register screen from the launcher through three things: its privacy and agreement
 * links, a full sign-up with the SMS code the server recorded, and the refusals for a mismatched
 * repeat, a wrong code and an already registered phone. A successful sign-up is checked in four
 * places: the server's user record, the token saved on the device, the IM's current user and the
 * uploaded avatar.
 */
package cn.cy.ychat.android.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.account.RegisterActivity;
import cn.cy.ychat.android.activity.account.wallet.PaymentPwdAboutActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.server.Store;
import cn.liaoxin.app.R;
import io.rong.imlib.RongIMClient;

import static cn.cy.ychat.android.account.Steps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class RegisterTest {

    /** Fills the form: phone, code, password twice, nickname. */
    private static void fill(Activity register, String phone, String code, String pwd, String again) {
        type(register, R.id.edt_phone, phone);
        type(register, R.id.edt_code, code);
        type(register, R.id.edt_pwd, pwd);
        type(register, R.id.edt_pwd_again, again);
        // Every call uses the same nickname, which the success test later finds on the server.
        type(register, R.id.edt_nick_name, "新人");
    }

    @Test
    public void registerWithSmsCodeAndAvatarSignsInAndAsksForPayPassword() throws IOException {
        RegisterActivity register = open(AppScreens.launch(), R.id.tv_register);

        Activity privacy = open(register, R.id.tv_agreement);
        assertEquals(Consts.PRIVATE_URL, loadedUrl(privacy));
        Activity agreement = open(register, R.id.tv_yonghu);
        assertEquals(Consts.AGREEMENT_URL, loadedUrl(agreement));
        assertEquals("用户协议", text(agreement, R.id.tv_title));
        // The agreement page must also be served by the server and contain its title.
        assertTrue(new String(fetch(Consts.AGREEMENT_URL), StandardCharsets.UTF_8).contains("用户协议"));

        String phone = newPhone();
        type(register, R.id.edt_phone, phone);
        click(register, R.id.tv_get_code);
        // The code is sent in the background, so the test waits until the server has recorded one
        // for this phone before typing it.
        AppScreens.waitFor(() -> store().codeSentTo(phone) != null);
        fill(register, phone, store().codeSentTo(phone), "abc123", "abc123");
        click(register, R.id.flyt_avatar);
        pickFromAlbum(register);
        ((CheckBox) register.findViewById(R.id.ch_agreement)).setChecked(true);
        click(register, R.id.tv_register);

        // A successful registration ends with the pay-password screen being started once the
        // server's answer has come back.
        AppScreens.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(PaymentPwdAboutActivity.class.getName(), next.getComponent().getClassName());
        Store.User user = store().byPhone(phone);
        assertEquals(FileUtils.MD5("abc123"), user.password);
        assertEquals("新人", user.nickName);
        // The saved token and the IM's current user id both belong to the new account, which shows
        // that the app signed in straight after registering.
        assertEquals(user.token, DataManager.getInstance().readToken(register));
        assertEquals(user.userId, RongIMClient.getInstance().getCurrentUserId());
        assertArrayEquals(png(0xffcc3366), fetch(user.headPortrait));
        assertEquals(user.headPortrait, DataManager.getInstance().getUserInfo(register, false, null).getHeadPortrait());
    }

    @Test
    public void registerRefusesMismatchedRepeatWrongCodeAndTakenPhone() {
        RegisterActivity register = open(AppScreens.launch(), R.id.tv_register);
        String phone = newPhone();
        // "000000" only fills the code field here; the repeat "abc124" makes the first submit fail
        // on the mismatch.
        fill(register, phone, "000000", "abc123", "abc124");
        assertEquals("两次密码输入不一致", toastAfter(register, R.id.tv_register));

        type(register, R.id.edt_pwd_again, "abc123");
        click(register, R.id.flyt_avatar);
        pickFromAlbum(register);
        ((CheckBox) register.findViewById(R.id.ch_agreement)).setChecked(true);
        click(register, R.id.tv_get_code);
        AppScreens.waitFor(() -> store().codeSentTo(phone) != null);
        // Picks a code sure to differ from the one sent: "111111" if the server sent "000000",
        // otherwise "000000".
        type(register, R.id.edt_code, store().codeSentTo(phone).equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(register, R.id.tv_register));
        // The refused submit must leave no account for this phone.
        assertNull(store().byPhone(phone));

        Store.User taken = store().addUser(newPhone(), FileUtils.MD5("123456"), "老用户");
        type(register, R.id.edt_phone, taken.mobilePhone);
        // An already registered phone is refused at the get-code step, and no code is recorded for
        // it.
        assertEquals("该手机号已注册", toastAfter(register, R.id.tv_get_code));
        assertNull(store().codeSentTo(taken.mobilePhone));
    }
}
