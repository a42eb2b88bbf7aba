/*
 * Runs one receipt-code flow end to end across the app screens and the test server, in two halves
 * that share a receipt id. The payee opens the gather screen from a private chat, sets an amount
 * and remark, saves the code and sends its picture into the chat. The payer then scans the code
 * and pays it. The server keeps amounts in cents, so the "5.2" typed on screen becomes a receipt
 * of 520 that moves from the payer's 1000 to the payee's 0. Camera and storage permissions are
 * granted on the shadow application before any screen runs.
 */
package cn.cy.ychat.android.redpacket;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.cy.ychat.android.AppScreens;
import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.activity.conversion.gather.GatherActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.activity.conversion.transfer.TransferActivity;
import cn.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import cn.cy.ychat.server.Store;
import cn.cy.ychat.server.Transfers;
import cn.liaoxin.app.R;
import io.rong.message.ImageMessage;

import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class GatherTest {

    @Test
    public void receiptCodeWithAmountSavedScannedAndPaid() {
        // The payee starts with nothing, so the payee's final balance of 520 can only come from
        // this payment.
        Store.User payee = Money.user("小红", 0);
        Store.User payer = Money.user("阿明", 1000);
        AppScreens.befriend(payee, payer);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity chat = Money.chat(AppScreens.launchAs(payee), PRIVATE, payer.userId, "阿明", 0);
        Money.plugin(chat, "收款");
        Activity gather = AppScreens.follow(chat);
        assertTrue(gather instanceof GatherActivity);
        // The QR image is drawn after the screen opens, so the test waits for it before changing
        // the amount.
        AppScreens.waitFor(() -> ((ImageView) gather.findViewById(R.id.iv_qr)).getDrawable() != null);

        // The amount and remark come from SetMoneyActivity and are drawn into a new code.
        gather.findViewById(R.id.tv_set_money).performClick();
        Activity setMoney = AppScreens.follow(gather);
        ((EditText) setMoney.findViewById(R.id.edt_money)).setText("5.2");
        setMoney.findViewById(R.id.tv_add_remark).performClick();
        // The remark prompt is whichever dialog was shown last, which is the one tv_add_remark
        // just opened.
        MaterialDialog remark = (MaterialDialog) ShadowDialog.getLatestDialog();
        remark.getInputEditText().setText("奶茶");
        remark.getActionButton(DialogAction.POSITIVE).performClick();
        // The always-true condition serves only as a settle step, letting the dialog's input reach
        // the screen before tv_sure is clicked.
        AppScreens.waitFor(() -> true);
        setMoney.findViewById(R.id.tv_sure).performClick();
        // SetMoneyActivity's result is delivered back to the gather screen by hand, and that
        // result redraws the code with the amount and remark.
        AppScreens.returnResult(gather, setMoney);
        TextView money = gather.findViewById(R.id.tv_money);
        AppScreens.waitFor(() -> money.getVisibility() == View.VISIBLE);
        assertEquals("¥ 5.20", money.getText().toString());
        assertEquals("奶茶", ((TextView) gather.findViewById(R.id.tv_remark)).getText().toString());
        // Picks the payee's receipt of 520 cents from the server. If several match, the last one
        // wins; if none match, receiptId stays null.
        String receiptId = null;
        for (Map.Entry<String, Transfers.Receipt> r
                : AppTestRunner.server().part(Transfers.class).receipts.entrySet()) {
            receiptId = payee.userId.equals(r.getValue().userId) && r.getValue().money == 520 ? r.getKey() : receiptId;
        }
        assertEquals("奶茶", AppTestRunner.server().part(Transfers.class).receipts.get(receiptId).remark);

        gather.findViewById(R.id.tv_save).performClick();
        // The save toast is read right after the click, so saving reports its result
        // synchronously.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        AppScreens.waitFor(() -> true);
        gather.findViewById(R.id.tv_send).performClick();
        // tv_send ends the gather screen with a result that the chat turns into a single image
        // message, the code's picture.
        AppScreens.returnResult(chat, gather);
        AppScreens.waitFor(() -> Money.messages(chat).getAdapter().getCount() == 1);
        assertTrue(AppScreens.history(PRIVATE, payer.userId).get(0).getContent() instanceof ImageMessage);

        // The payer scans the code (the camera is a device: the reader hands back the link it
        // carries) and pays the amount it carries.
        Activity main = AppScreens.launchAs(payer);
        // tv_add opens a popup window, and its llyt_qr entry starts the QR reader.
        main.findViewById(R.id.tv_add).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.llyt_qr).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(QRReaderActivity.class.getName(), scan.getComponent().getClassName());
        // The reader's result carries the payment link LINK_PAY followed by receiptId=<id>, which
        // is what the app parses.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result", Consts.LINK_PAY + "receiptId=" + receiptId));
        Activity transfer = AppScreens.next(main);
        assertTrue(transfer instanceof TransferActivity);
        EditText amount = transfer.findViewById(R.id.edt_money);
        // The amount is filled in from the receipt as 5.20 and locked, so the payer cannot change
        // it.
        assertEquals("5.20", amount.getText().toString());
        assertFalse(amount.isEnabled());
        transfer.findViewById(R.id.tv_tansfer).performClick();
        Money.enterPayPassword("123456");
        AppScreens.waitFor(() -> "转账成功".equals(ShadowToast.getTextOfLatestToast()));
        // The payer ends with 1000 - 520 = 480 and the payee with 0 + 520 = 520.
        assertEquals(480, Money.wallet().balance(payer));
        assertEquals(520, Money.wallet().balance(payee));
    }
}
