/*
 * Base for server-backed Robolectric tests: one server per test class, its address passed to the
 * app through app.host, and cached login data removed before each test. The helpers drive screens
 * the way a user would. They start activities from the intents the code produced, click rows and
 * dialog items, and run the main looper while requests are answered on other threads.
 */
package com.talneno.cy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.talneno.cy.ui.activity.GsyLoginActivity;
import com.talneno.cy.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

import app.manager.CacheManager;
import server.StandInServer;

/** Starts the stand-in server for the test class and points the app at it. */
public abstract class ServerTest {

    /**
     * Static, so every test in a subclass shares one server and its data.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started before any test builds an activity, so the app picks up this host.
        server = StandInServer.start(0);
        System.setProperty("app.host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("app.host");
    }

    @Before
    public void clearCache() {
        // Removes the entries an earlier sign-in may have stored, so no test starts with another
        // test's login or user data.
        CacheManager.getInstance().remove("LOGIN_BEAN");
        CacheManager.getInstance().remove("USER_BEAN");
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall-clock time; after that the test fails with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the looper's clock by 50 ms, which also runs delayed posts. The real sleep
            // gives the request threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One last idle runs whatever the final callback posted, before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <A extends Activity> A start(Class<A> clazz, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(clazz, intent);
        // setup takes the activity through create, start and resume until it is visible.
        return controller.setup().get();
    }

    /** Starts the activity the given one started last. */
    protected static <A extends Activity> A next(Activity from, Class<A> clazz) {
        // Takes the intent off the queue of started activities, so a second call sees the next
        // one.
        Intent started = shadowOf(from).getNextStartedActivity();
        // A null intent means nothing was started, and it shows up as "got null".
        if (started == null || !clazz.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + clazz.getSimpleName() + " but got " + started);
        }
        return start(clazz, started);
    }

    protected static android.content.Context context() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Signs in through the launcher and returns the main screen it opened. */
    protected static MainActivity signIn(String phone, String password) {
        GsyLoginActivity login = start(GsyLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login_commit).performClick();
        // A finishing login screen is taken to mean the sign-in went through. If it never
        // finishes, waitFor fails after ten seconds.
        waitFor(login::isFinishing);
        return next(login, MainActivity.class);
    }

    /** The intent this activity last started for a result, for a screen of this class. */
    protected static Intent startedForResult(Activity from, Class<? extends Activity> clazz) {
        // Drains the for-result queue and discards intents for other screens, so each matching
        // intent is returned only once.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started;
             (started = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (clazz.getName().equals(started.intent.getComponent().getClassName())) {
                return started.intent;
            }
        }
        throw new AssertionError("no " + clazz.getSimpleName() + " started for a result");
    }

    /** Saves a green picture under this name and picks it through the add cell of this photo grid. */
    protected static void pickPicture(Activity screen, int grid, String name) throws java.io.IOException {
        // Written into the public Pictures folder first so that the image picker lists it when it
        // opens.
        java.io.File picture = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), name);
        picture.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(android.graphics.Color.GREEN);
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView photos = screen.findViewById(grid);
        // The add cell is taken to be the last item of the grid.
        clickItem(photos, photos.getAdapter().getItemCount() - 1);
        Intent selectIntent = startedForResult(screen, com.talneno.cy.ui.activity.ImageSelectActivity.class);
        Activity select = start(com.talneno.cy.ui.activity.ImageSelectActivity.class, selectIntent);
        RecyclerView images = select.findViewById(R.id.rv_image_select_list);
        // Clicks the row whose data is the saved file's path. If the picker did not list it,
        // indexOf gives -1 and clickItem times out.
        clickItem(images, ((app.base.BaseListAdapter<?>) images.getAdapter()).getData().indexOf(picture.getPath()));
        select.findViewById(R.id.tv_image_select_commit).performClick();
        // The two activities were built separately, so the picker's result is handed back to the
        // screen by hand.
        shadowOf(screen).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    /** Types this search into the search box above the list. */
    protected static void searchIn(RecyclerView list, String search) {
        View root = list;
        // Climbs from the list until a parent contains et_search, so the box can sit at any depth
        // beside the list.
        while (((View) root.getParent()).findViewById(R.id.et_search) == null) {
            root = (View) root.getParent();
        }
        ((EditText) ((View) root.getParent()).findViewById(R.id.et_search)).setText(search);
    }

    /** Posts JSON to the server as the signed-in user (to make the data a job starts from). */
    protected static void post(String path, String json) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(server.host() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // Reuses the Authorization header the app configured, so this only works after signIn.
        connection.setRequestProperty("Authorization", EasyConfig.getInstance().getHeaders().get("Authorization"));
        connection.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Success is recognised only by the exact text "code":0 in the body, with no space after
        // the colon.
        if (!new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("\"code\":0")) {
            throw new AssertionError("refused: " + path);
        }
    }

    /** Every text shown under this view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only a TextView's own visibility is checked, so text inside a hidden parent is still
        // listed. Buttons and edit boxes count as TextViews.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first, so texts come out in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Clicks the view showing this text in the dialog on top. */
    protected static void clickInDialog(String text) {
        // The dialog shown most recently; the search covers its whole window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(dialog.getWindow().getDecorView()));
        }
        view.performClick();
        // Runs what the click posted, such as dismissing the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row at this adapter position, scrolling it into view first. */
    protected static void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A row has a holder only after RecyclerView has laid it out following the scroll.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the grid's photos show the server's green pictures, not the error image. */
    protected static void assertPhotosShown(RecyclerView grid, int count) {
        waitFor(() -> {
            for (int i = 0; i < count; i++) {
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
                // The photo is taken to be the first child of each row.
                android.widget.ImageView image = holder == null ? null : (android.widget.ImageView) ((ViewGroup) holder.itemView).getChildAt(0);
                if (image == null || !(image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) {
                    return false;
                }
                android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
                // Checks the green channel of the centre pixel. A 40 by 40 green picture passes,
                // while an image without strong green fails.
                if (android.graphics.Color.green(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) < 200) {
                    return false;
                }
            }
            // The count must match exactly, so any extra cell in the grid keeps it waiting.
            return grid.getAdapter().getItemCount() == count;
        });
    }

    protected static View find(View view, String text) {
        // Matches the whole text exactly, and the first hit in depth-first order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
