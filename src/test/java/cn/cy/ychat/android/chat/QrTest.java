package cn.cy.ychat.android.chat;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.cy.ychat.android.AppTestRunner;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.third.qrscan.activity.QRReaderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The QR codes the app draws read back to their text; a picture without one reads as none. */
@RunWith(AppTestRunner.class)
public class QrTest {

    /**
     * The card text holds non-ASCII characters and must survive the round trip unchanged. An
     * all-white picture has no code, so the scan returns null rather than text.
     */
    @Test
    public void qrImageDecodesBackToItsText() {
        String card = Consts.LINK_GROUP + "groupId=12&name=周末群";
        assertEquals(card, QRReaderActivity.scanImageQRSyn(QRReaderActivity.createQRImage(card, 300, 300)));
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        assertNull(QRReaderActivity.scanImageQRSyn(blank));
    }
}
