/*
 * Turns a view into an opaque bitmap, and writes a bitmap as a PNG into the public Pictures folder
 * before telling the media store and the scanner about it. The two methods are independent; to
 * save a view, call fromView and pass its result to save.
 */
package com.talneno.cy.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import common.toast.ToastUtils;

/**
 * 图片工具：把控件画成图片，保存到设备的图片目录
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** 把控件按它完整的内容大小画成图片（白色底） */
    public static Bitmap fromView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out reports zero size. It is then measured at the full
        // screen width with unbounded height and laid out at that size, so a long view yields all
        // of its content, not just the part on screen.
        if (width == 0 || height == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        }
        // Bitmap.createBitmap rejects zero sizes, so each side is at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled white first so that transparent parts of the view come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** 保存到图片目录（系统相册），返回保存的文件，失败时返回 null */
    public static File save(Context context, Bitmap bitmap) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Milliseconds plus up to three digits taken from nanoTime keep two saves in the same
        // millisecond from sharing a name, giving for example IMG_<millis>_417.png.
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + ".png");
        try {
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            try {
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (RuntimeException ignored) {
                // the file is saved even where no media library indexes it
            }
            // The scan broadcast is sent even when the insert failed, as a second way for the
            // gallery to find the file.
            context.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToastUtils.show("已保存到相册");
            return file;
        } catch (IOException e) {
            // Only an IOException lands here. The caller gets null, and the user has already seen
            // the failure toast.
            ToastUtils.show("保存失败");
            return null;
        }
    }
}
