package cn.cy.ychat.android.third.qrscan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.imnjh.imagepicker.SImagePicker;

import java.util.ArrayList;
import java.util.Collections;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

/**
 * The QR scanner. Callers start it for a result and read the decoded text from the "result"
 * extra of a RESULT_OK reply. There is no camera here: the preview is a plain placeholder, and the
 * code is read from an image file instead, either the one named by {@link #EXTRA_IMAGE_PATH} in
 * the starting intent or one chosen with the album button. An image without a readable code
 * leaves the screen open with a toast.
 */
public class QRReaderActivity extends BaseActivity {

    /** Path of an image file to read the code from as soon as the screen opens. */
    public static final String EXTRA_IMAGE_PATH = "image_path";

    /**
     * Request code for the album picker; onActivityResult acts only on this code.
     */
    private static final int REQUEST_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_reader);
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_album).setOnClickListener(v -> {
            if (checkPermissionRW()) {
                // Opens only when checkPermissionRW() returns true. It picks one image, with no
                // camera tile and no original-size option.
                SImagePicker.from(this).maxCount(1).rowCount(3).showCamera(false).showOriginal(false)
                        .forResult(REQUEST_IMAGE);
            }
        });
        // Without the extra this is null, and the screen waits for the album button.
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (path != null) {
            readImage(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The picker's chosen paths; only the first is read, in line with maxCount(1).
            ArrayList<String> selection = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            if (!selection.isEmpty()) {
                readImage(selection.get(0));
            }
        }
    }

    private void readImage(String path) {
        // Null for a missing or undecodable file, which gets the same toast as an image without a
        // code. Decoding runs on the main thread.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        String result = bitmap == null ? null : scanImageQRSyn(bitmap);
        if (result == null) {
            ToastUtils.showShort(this, "未识别到二维码");
            return;
        }
        // The text goes back under the "result" key the callers read.
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }

    /** A black-on-white QR code of the text, width x height pixels; null if it cannot be encoded. */
    public static Bitmap createQRImage(String content, int width, int height) {
        BitMatrix matrix;
        try {
            // The UTF-8 hint makes non-Latin text, such as Chinese, encode as its UTF-8 bytes.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // Row-major order: a 200 x 200 code needs 40000 ints, and (x=3, y=2) sits at 2*200+3 =
        // 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set modules become opaque black, all others opaque white.
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** The text of the QR code in the image, or null when none can be read. Runs on any thread. */
    public static String scanImageQRSyn(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1080 x 1920 image takes about 2.07 million ints, roughly 8 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // getPixels gives ARGB ints, the form RGBLuminanceSource takes; HybridBinarizer turns them
        // into black and white.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(image,
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            // A code saved as an image (as the app saves its cards) is read module by module, which
            // works where the detector misjudges a perfectly sharp code.
            try {
                // Retries on the same binary image; null is returned only when both attempts fail.
                return new QRCodeReader().decode(image,
                        Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
            } catch (NotFoundException | ChecksumException | FormatException pure) {
                return null;
            }
        }
    }
}
