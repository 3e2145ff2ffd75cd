/*
 * Starts the server and points the app at it through the app.host property. It then builds the
 * login activity, reads its texts and draws its window into a PNG, and stops the server whatever
 * happens.
 */
package com.talneno.cy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.talneno.cy.ui.activity.GsyLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import server.StandInServer;

/**
 * The start command (README): the stand-in server, then the launcher in Robolectric with native
 * graphics; prints the first screen's texts and saves target/screenshot.png. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // The port comes from the system property named port, or 8089 when that is not set.
        StandInServer server = StandInServer.start(Integer.getInteger("port", 8089));
        // Set before the activity is built, so the app reads this host when it starts.
        System.setProperty("app.host", server.host());
        try {
            GsyLoginActivity login = Robolectric.buildActivity(GsyLoginActivity.class, new Intent()).setup().get();
            // Runs everything posted to the main looper so that the first screen is complete
            // before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            View root = login.getWindow().getDecorView();
            System.out.println("server: " + server.host());
            System.out.println("screen: " + login.getClass().getSimpleName() + " " + ServerTest.texts(root));
            // Drawn at the decor view's laid-out size; a zero size would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target folder must already exist, or FileOutputStream throws.
            try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screenshot.png");
        } finally {
            server.stop();
        }
    }
}
