/*
 * Four-level category picker that drills down through RowBean children. Each tap appends the row
 * to path. While fewer than four levels are chosen and the row has children, the body is redrawn
 * with those children. Otherwise the dialog closes and the chosen levels are reported as name and
 * code pairs. Then path is cleared and the top level is redrawn, so the next show starts over. The
 * confirm button is hidden, so only row taps and cancel close the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;

import com.talneno.cy.R;
import com.talneno.cy.http.api.SampleTypeDataBeanApi;

import java.util.ArrayList;
import java.util.List;

import lib.base.BaseDialog;

/**
 *    desc   : 样品类别对话框：逐级选择四级类别，选到第四级（或没有下级）时回调各级名称和编码
 */
public final class SampleTypeDialog {

    private SampleTypeDialog() {
    }

    public static final class Builder extends CardBuilder<Builder> {

        /**
         * Rows chosen so far, top level first; its size is the current depth.
         */
        private final List<SampleTypeDataBeanApi.RowBean> path = new ArrayList<>();
        /**
         * Kept so the top level can be redrawn after a choice finishes.
         */
        private List<SampleTypeDataBeanApi.RowBean> roots = new ArrayList<>();
        private OnListener listener;

        public Builder(Context context) {
            super(context, context.getString(R.string.common_cancel), null);
        }

        @Override
        void onConfirm() {
        }

        @Override
        void onCancel() {
            if (listener != null) {
                listener.onCancel(getDialog());
            }
        }

        public Builder setList(List<SampleTypeDataBeanApi.RowBean> list) {
            roots = list;
            render(list);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        private void render(List<SampleTypeDataBeanApi.RowBean> level) {
            layout.bodyView.removeAllViews();
            for (SampleTypeDataBeanApi.RowBean row : level) {
                layout.addRow(row.typeName, Color.parseColor("#333333")).setOnClickListener(v -> choose(row));
            }
        }

        private void choose(SampleTypeDataBeanApi.RowBean row) {
            path.add(row);
            // Stops after the fourth level even if that row has children.
            if (path.size() < 4 && row.children != null && !row.children.isEmpty()) {
                render(row.children);
                return;
            }
            dismiss();
            if (listener != null) {
                // Slots 0-7 hold name1, code1 through name4, code4, and levels that were not
                // reached get "". Example: picking a top row and then a child with no children
                // fills slots 0-3 and leaves slots 4-7 empty.
                String[] values = new String[8];
                for (int i = 0; i < 4; i++) {
                    values[i * 2] = i < path.size() ? path.get(i).typeName : "";
                    values[i * 2 + 1] = i < path.size() ? path.get(i).typeCode : "";
                }
                listener.onSelected(getDialog(), values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7]);
            }
            // The reset runs even with no listener, so the builder can be shown again from the top
            // level.
            path.clear();
            render(roots);
        }
    }

    public interface OnListener {

        void onSelected(BaseDialog dialog, String type1, String typeCode1, String type2, String typeCode2,
                        String type3, String typeCode3, String type4, String typeCode4);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
