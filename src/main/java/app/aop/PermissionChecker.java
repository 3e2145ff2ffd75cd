/*
 * Runs an annotated method only after every permission in its Permission annotation is granted.
 * The request is made from the intercepted object when it is a Fragment or Activity, and otherwise
 * from ActivityManager's top activity. The method proceeds inside the grant callback, so it runs
 * later than the original call, and its return value is dropped.
 */
package app.aop;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import com.talneno.cy.manager.ActivityManager;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.List;

import common.toast.ToastUtils;
import timber.log.Timber;

/**
 *    desc   : 权限切面：申请注解中的权限，全部授予后执行方法
 */
public final class PermissionChecker {

    private static final PermissionChecker INSTANCE = new PermissionChecker();

    public static PermissionChecker aspectOf() {
        return INSTANCE;
    }

    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Permission permission) {
        Object target = joinPoint.getThis();
        Object host = target instanceof Fragment || target instanceof Activity
                ? target : ActivityManager.getInstance().getTopActivity();
        XXPermissions.with(host).permission(permission.value()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // With a partial grant the method does not run, and no toast is shown either.
                if (!all) {
                    return;
                }
                try {
                    // Anything the method throws is only logged, because the original caller has
                    // already returned by now.
                    joinPoint.proceed();
                } catch (Throwable e) {
                    Timber.e(e);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                ToastUtils.show("获取权限失败，请手动授予权限");
            }
        });
    }
}
