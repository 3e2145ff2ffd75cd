/*
 * Builds a dialog whose content is a RecyclerView of items, each drawn as a TextView showing the
 * item's toString. Items arrive as a list, as string resource ids or as plain strings, and each
 * form ends up in the ListAdapter's data. A row click goes from the adapter to the builder's
 * onItemClick. That method dismisses the dialog if autoDismiss is set, then passes the dialog, the
 * position and the adapter's item to the registered ItemSelectedCallback.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talneno.cy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.BaseListAdapter;
import app.widget.drawable.DrawableBuilder;
import lib.base.BaseDialog;
import lib.base.config.DialogConfig;

/**
 * 列表选择对话框
 */

public final class ListPopup {
    /**
     * Receives the dialog, the clicked row's position and the adapter's item at that position.
     */
    public interface ItemSelectedCallback<T> {
        void onItemSelected(BaseDialog dialog, int position, T item);
    }

    public static final class ListPopupBuilder
            extends BaseDialog.Builder<ListPopupBuilder>
            implements BaseListAdapter.OnItemClickListener {

        @Nullable
        private ItemSelectedCallback listener;

        /**
         * Defaults to true, so a click closes the dialog before the callback runs unless
         * setAutoDismiss(false) is called.
         */
        private boolean autoDismiss = true;

        private final ListAdapter adapter;

        public ListPopupBuilder(Context context) {
            super(context);

            // The list view is built in code with wrap-content size and becomes the dialog
            // content; the adapter is created with this builder as its click listener before being
            // attached.
            RecyclerView view = new RecyclerView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setContentView(view);
            adapter = new ListAdapter(getContext());
            adapter.setOnItemClickListener(this);
            view.setAdapter(adapter);

            new DrawableBuilder(context)
                    .setOrientation(Gravity.TOP)
                    .setGravity(Gravity.CENTER)
                    .setSize((int) getResources().getDimension(R.dimen.dp_10))
                    .setBackgroundColor(Color.WHITE)
                    .applyTo(view);
        }

        public ListPopupBuilder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * Other gravities keep whatever animation style was set earlier; the gravity itself is
         * always passed on to the base builder.
         */
        @Override
        public ListPopupBuilder setGravity(int gravity) {
            // 居中显示时换用居中的动画
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(DialogConfig.CENTER_ANIM);
            }
            return super.setGravity(gravity);
        }

        /**
         * Replaces the adapter's data; the raw List accepts any element type, since rows display
         * each item through toString.
         */
        public ListPopupBuilder setItems(List list) {
            adapter.setData(list);
            return this;
        }


        /**
         * Resolves each resource id to its string in the order given; an empty array yields an
         * empty list.
         */
        public ListPopupBuilder setItemResIds(int... ids) {
            List<String> data = new ArrayList<>(ids.length);
            for (int id : ids) {
                data.add(getString(id));
            }
            return setItems(data);
        }

        /**
         * Arrays.asList wraps the varargs array in a fixed-size list backed by that array.
         */
        public ListPopupBuilder setItemStrings(String... strings) {
            return setItems(Arrays.asList(strings));
        }

        public ListPopupBuilder setOnItemSelectedListener(ItemSelectedCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * dismiss() runs before the callback when autoDismiss is on; with no listener set, a click
         * only dismisses.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int i) {
            if (autoDismiss) {
                dismiss();
            }

            if (listener == null) {
                return;
            }

            listener.onItemSelected(getDialog(), i, adapter.getItem(i));
        }
    }

    /**
     * Holds arbitrary objects; its constructor is private, so only the builder creates instances.
     */
    public static final class ListAdapter extends BaseListAdapter<Object> {
        private ListAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The viewType argument is ignored because every row is the same code-built TextView
            // holder.
            return new ItemViewHolder();
        }

        public final class ItemViewHolder extends ItemHolder {

            private final TextView label;

            public ItemViewHolder() {
                super(new TextView(ListAdapter.this.getContext()));
                label = (TextView) getItemView();
                label.setTextColor(ListAdapter.this.getColor(R.color.black50));
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ListAdapter.this.getResources().getDimension(R.dimen.sp_16));
            }

            @Override
            public void onBindView(int position) {
                label.setText(ListAdapter.this.getItem(position).toString());
                // Only the first row gets dp_12 top padding. Every row gets dp_12 start and end
                // padding and dp_10 bottom padding, so later rows are separated by the bottom gap
                // alone.
                label.setPaddingRelative((int) ListAdapter.this.getResources().getDimension(R.dimen.dp_12),
                        position == 0 ? (int) ListAdapter.this.getResources().getDimension(R.dimen.dp_12) : 0,
                        (int) ListAdapter.this.getResources().getDimension(R.dimen.dp_12),
                        (int) ListAdapter.this.getResources().getDimension(R.dimen.dp_10));
            }
        }
    }
}
