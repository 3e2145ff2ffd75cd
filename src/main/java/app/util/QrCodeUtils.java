/*
 * Renders a string as a black-and-white QR code bitmap of the requested size, optionally with a
 * logo centered on it.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 *    desc   : 二维码生成
 */
public final class QrCodeUtils {

    private QrCodeUtils() {
    }

    /** 生成二维码图片，logo 不为空时画在中间；内容为空或编码失败时返回 null */
    public static Bitmap createQrCodeBitmap(String content, int width, int height, Bitmap logo) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        // UTF-8 keeps non-ASCII text intact; MARGIN 1 asks for a one-module quiet zone.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // The writer scales the code to fill width by height, so every pixel in the loop below
            // has a value in the matrix.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout, so pixel (x, y) is stored at y * width + x.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (logo != null) {
            // Bitmap.createBitmap from a pixel array returns an immutable bitmap, and Canvas needs
            // a mutable one.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The logo is a square one fifth of the width. For a 500 by 500 code it is 100 pixels
            // at (200, 200), covering the middle.
            int size = width / 5;
            Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size, true);
            new Canvas(bitmap).drawBitmap(scaled, (width - size) / 2f, (height - size) / 2f, null);
        }
        return bitmap;
    }
}
