/*
 * Base for the card-style dialog builders. It owns a DialogLayout, fills in the two button labels
 * and wires both buttons, so subclasses only supply onConfirm and onCancel. Confirm first asks
 * canConfirm, then dismisses and calls onConfirm. Cancel always dismisses and calls onCancel. B is
 * the concrete builder type, so the chained setters return it.
 */
package app.ui.dialog;

import android.content.Context;

import lib.base.BaseDialog;

/**
 *    desc   : 卡片对话框的构建器：标题、内容和底部的取消、确定按钮；点按钮先关闭再回调
 */
abstract class CardBuilder<B extends CardBuilder<B>> extends BaseDialog.Builder<B> {

    /**
     * Shared with subclasses, which add their own views to layout.bodyView.
     */
    final DialogLayout layout;

    CardBuilder(Context context, CharSequence cancel, CharSequence confirm) {
        super(context);
        layout = new DialogLayout(context);
        layout.setButtons(cancel, confirm);
        setContentView(layout);
        layout.confirmView.setOnClickListener(v -> {
            // When canConfirm is false the click is ignored and the dialog stays open.
            if (canConfirm()) {
                dismiss();
                onConfirm();
            }
        });
        layout.cancelView.setOnClickListener(v -> {
            dismiss();
            onCancel();
        });
    }

    @SuppressWarnings("unchecked")
    public B setTitle(CharSequence title) {
        layout.setTitle(title);
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B setConfirm(CharSequence text) {
        // Reuses the current cancel text so only the confirm label changes; an empty text hides
        // that button.
        layout.setButtons(layout.cancelView.getText(), text);
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B setCancel(CharSequence text) {
        layout.setButtons(text, layout.confirmView.getText());
        return (B) this;
    }

    /** 能否确定（默认总是可以） */
    boolean canConfirm() {
        return true;
    }

    abstract void onConfirm();

    abstract void onCancel();
}
