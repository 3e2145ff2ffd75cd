/*
 * Holds platform animation styles to pass to the dialog builder's setAnimStyle.
 */
package lib.base.config;

/**
 *    desc   : 对话框动画
 */
public final class DialogConfig {

    /** 居中弹出的缩放动画 */
    public static final int CENTER_ANIM = android.R.style.Animation_Dialog;

    private DialogConfig() {
    }
}
