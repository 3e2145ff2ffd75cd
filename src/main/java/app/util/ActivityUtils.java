/*
 * Activity launch helpers: startActivity builds an explicit Intent for the given class and starts
 * it from the given activity, while transitionAnimation does nothing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import app.base.BaseActivity;

public class ActivityUtils {

    public static void startActivity(BaseActivity controller, Class<? extends BaseActivity> activityClazz) {
        Intent intent = new Intent(controller, activityClazz);
        controller.startActivity(intent);
    }

    public static void transitionAnimation(Context controller, int enterAnim, int exit) {
        // 不执行过渡动画
    }
}
