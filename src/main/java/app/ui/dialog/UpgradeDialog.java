/*
 * Upgrade prompt with the new version as the title and the release notes in the body. The update
 * button opens downloadUrl with an ACTION_VIEW intent. In forced mode the cancel button is hidden
 * and the dialog cannot be cancelled. Because CardBuilder dismisses before onConfirm, forced mode
 * shows the dialog again after the intent starts.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

/**
 *    desc   : 升级对话框：新版本号和更新说明，立即更新用浏览器打开下载地址；强制更新时不能关闭
 */
public final class UpgradeDialog {

    private UpgradeDialog() {
    }

    public static final class UpgradeDialogBuilder extends CardBuilder<UpgradeDialogBuilder> {

        private final TextView messageView;
        private String downloadUrl;
        private boolean force;

        public UpgradeDialogBuilder(Context context) {
            super(context, "下次再说", "立即更新");
            messageView = layout.text(15, Color.parseColor("#333333"));
            layout.bodyView.addView(messageView);
        }

        /** 立即更新：用浏览器打开下载地址；强制更新时对话框留着 */
        @Override
        void onConfirm() {
            // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if (force) {
                show();
            }
        }

        @Override
        void onCancel() {
        }

        public UpgradeDialogBuilder setVersionName(String name) {
            layout.setTitle("发现新版本 v" + name);
            return this;
        }

        public UpgradeDialogBuilder setForceUpgrade(boolean force) {
            this.force = force;
            // A null cancel label hides that button, leaving update as the only choice.
            layout.setButtons(force ? null : "下次再说", "立即更新");
            // Forced mode also turns off the back key and outside taps.
            setCancelable(!force);
            return this;
        }

        public UpgradeDialogBuilder setUpgradeMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        public UpgradeDialogBuilder setDownloadUrl(String url) {
            downloadUrl = url;
            return this;
        }
    }
}
