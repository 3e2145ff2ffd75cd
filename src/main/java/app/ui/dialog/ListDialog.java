/*
 * Single- or multiple-choice list dialog. Selected positions and their texts live in a TreeMap.
 * Every row click toggles its entry, then render rebuilds all rows so checkmarks and colors match
 * the map. Confirm is refused while nothing is selected. On confirm the listener gets a HashMap
 * copy, so later clicks do not change what it received. setSingleSelect and setList must both come
 * before setSelect, since setSelect reads them when it runs.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.talneno.cy.R;

import java.util.HashMap;
import java.util.TreeMap;

import lib.base.BaseDialog;

/**
 *    desc   : 列表选择对话框：单选或多选，确定时回调选中的位置和内容
 */
public final class ListDialog {

    private ListDialog() {
    }

    public static final class Builder extends CardBuilder<Builder> {

        /**
         * Keys are item positions; values are the item texts.
         */
        private final TreeMap<Integer, String> selected = new TreeMap<>();
        private String[] items = new String[0];
        private boolean singleSelect;
        private Listener<String> listener;

        public Builder(Context context) {
            super(context, context.getString(R.string.common_cancel), context.getString(R.string.common_confirm));
        }

        /** 没有选中时不能确定 */
        @Override
        boolean canConfirm() {
            return !selected.isEmpty();
        }

        @Override
        void onConfirm() {
            if (listener != null) {
                listener.onSelected(getDialog(), new HashMap<>(selected));
            }
        }

        @Override
        void onCancel() {
            if (listener != null) {
                listener.onCancel(getDialog());
            }
        }

        public Builder setList(String... list) {
            items = list;
            render();
            return this;
        }

        public Builder setSingleSelect() {
            singleSelect = true;
            return this;
        }

        /** 预先选中这些位置（越界的忽略） */
        public Builder setSelect(int... positions) {
            for (int position : positions) {
                // Positions outside the current items are dropped. With no list set yet, items is
                // empty, so every position is dropped.
                if (position >= 0 && position < items.length) {
                    if (singleSelect) {
                        // In single mode each valid position replaces the previous one, so
                        // setSelect(1, 3) leaves only 3 selected.
                        selected.clear();
                    }
                    selected.put(position, items[position]);
                }
            }
            render();
            return this;
        }

        public Builder setListener(Listener<String> listener) {
            this.listener = listener;
            return this;
        }

        private void render() {
            // Rebuilds every row on each change instead of updating one, so checkmarks and colors
            // always match the map.
            layout.bodyView.removeAllViews();
            for (int i = 0; i < items.length; i++) {
                int position = i;
                TextView view = layout.addRow((selected.containsKey(i) ? "✓ " : "") + items[i],
                        selected.containsKey(i) ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
                view.setOnClickListener(v -> {
                    // Tapping a selected row unselects it, in single mode too. This can leave
                    // nothing selected, which blocks confirm.
                    if (selected.containsKey(position)) {
                        selected.remove(position);
                    } else {
                        // Picking a new row in single mode drops the old choice first.
                        if (singleSelect) {
                            selected.clear();
                        }
                        selected.put(position, items[position]);
                    }
                    render();
                });
            }
        }
    }

    public interface Listener<T> {

        void onSelected(BaseDialog dialog, HashMap<Integer, T> data);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
