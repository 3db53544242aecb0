/*
 * Round-trips a QR image. QRCodeUtil.createQRImage writes a PNG into a temporary folder. The test
 * then decodes the file with BitmapFactory, copies its pixels into a ZXing luminance source, and
 * reads it with QRCodeReader to compare against the input text. Native graphics mode lets
 * Robolectric really encode and decode the bitmap.
 */
package cn.aldevia.workgo.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The written image is a QR code of the given size that reads back as the content. */
    @Test
    public void writtenImageReadsBackAsContent() throws Exception {
        String path = new File(folder.getRoot(), "code.png").getPath();
        // null is passed as the fourth argument, and true means the file was written.
        assertTrue(QRCodeUtil.createQRImage("280123456789012345", 300, 300, null, path));

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        assertEquals(300, bitmap.getWidth());
        // getPixels fills ARGB ints row by row, with a stride of 300 to match the width.
        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        // HybridBinarizer turns the luminance into black and white modules before QRCodeReader
        // decodes them.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals("280123456789012345", new QRCodeReader().decode(image).getText());
    }
}
