/*
 * Pairs a base dialog with a fluent builder that collects content view, gravity, width, animation
 * and cancel settings, then applies them to a new dialog's window in create. Views in the content
 * can be found and wired through the builder before the dialog exists. show creates the dialog on
 * its first call and reuses it after that.
 */
package lib.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

/**
 *    desc   : 对话框基类和它的构建器
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    /** 对话框中控件的点击监听 */
    public interface OnClickListener<V extends View> {

        void onClick(BaseDialog dialog, V view);
    }

    /**
     * B is the builder's own subtype, so the setters return that subtype and a subclass chain
     * keeps its own methods. The casts to B are unchecked.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context context;
        private final SparseArray<OnClickListener<View>> clickListeners = new SparseArray<>();
        /**
         * Null until create or show runs; click listeners read it only when a click happens.
         */
        private BaseDialog dialog;
        private View contentView;
        private int gravity = Gravity.CENTER;
        /**
         * -1 means no animation was set, so the window keeps its default.
         */
        private int animStyle = -1;
        private boolean cancelable = true;
        /**
         * Width of the window; create always sets the height to wrap content.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            this.context = context;
        }

        public B setContentView(int id) {
            // Inflated without a parent, so layout attributes on the layout's root are not
            // applied; the width comes from setWidth instead.
            return setContentView(LayoutInflater.from(context).inflate(id, null, false));
        }

        public B setContentView(View view) {
            contentView = view;
            return (B) this;
        }

        public View getContentView() {
            return contentView;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        public B setAnimStyle(int id) {
            animStyle = id;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        public B setWidth(int width) {
            this.width = width;
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            // A content view must be set first. The cast to V is unchecked, so a wrong target type
            // fails at the caller.
            return (V) contentView.findViewById(id);
        }

        public B setText(int id, CharSequence text) {
            ((android.widget.TextView) findViewById(id)).setText(text);
            return (B) this;
        }

        public B setVisibility(int id, int visibility) {
            findViewById(id).setVisibility(visibility);
            return (B) this;
        }

        public B setOnClickListener(int id, OnClickListener<? extends View> listener) {
            clickListeners.put(id, (OnClickListener<View>) listener);
            View view = findViewById(id);
            if (view != null) {
                // The lambda reads the dialog field at click time, so listeners set before create
                // still receive the dialog built later. An id missing from the content is skipped
                // without error.
                view.setOnClickListener(v -> ((OnClickListener<View>) listener).onClick(dialog, v));
            }
            return (B) this;
        }

        /** 创建对话框 */
        public BaseDialog create() {
            // Every call builds a new dialog and replaces the field. show calls create only when
            // no dialog exists yet.
            dialog = createDialog(context);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the content view's own background and shape
                // show at the edges.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = width;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = gravity;
                if (animStyle != -1) {
                    params.windowAnimations = animStyle;
                }
                window.setAttributes(params);
            }
            return dialog;
        }

        /**
         * Subclasses override this to return their own dialog type while create still does the
         * setup.
         */
        protected BaseDialog createDialog(Context context) {
            return new BaseDialog(context);
        }

        public BaseDialog show() {
            // Settings changed after the first show do not reach the existing dialog unless create
            // is called again.
            if (dialog == null) {
                create();
            }
            dialog.show();
            return dialog;
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        public BaseDialog getDialog() {
            return dialog;
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public Context getContext() {
            return context;
        }

        public Resources getResources() {
            return context.getResources();
        }

        public String getString(int id) {
            return context.getString(id);
        }
    }
}
