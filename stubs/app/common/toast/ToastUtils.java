package common.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the toast library (not served by any registry): shows an android.widget.Toast with
 * the style's gravity, after the interceptor has seen the text.
 */
public final class ToastUtils {

    private static Application application;
    private static IToastStyle style;
    private static IToastInterceptor interceptor;
    private static boolean debugMode;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application app, IToastStyle toastStyle) {
        application = app;
        style = toastStyle;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setInterceptor(IToastInterceptor toastInterceptor) {
        interceptor = toastInterceptor;
    }

    public static void show(int id) {
        show(application.getString(id));
    }

    public static void show(CharSequence text) {
        if (text == null || text.length() == 0 || (interceptor != null && interceptor.intercept(text))) {
            return;
        }
        MAIN.post(() -> {
            Toast toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
            if (style != null) {
                toast.setGravity(style.getGravity(), 0, style.getYOffset());
            }
            toast.show();
        });
    }

    /** Where a toast is placed. */
    public interface IToastStyle {

        int getGravity();

        int getYOffset();
    }

    /** Sees each text before it is shown; true drops it. */
    public interface IToastInterceptor {

        boolean intercept(CharSequence text);
    }
}
