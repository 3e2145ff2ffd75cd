/*
 * Drives a row of navigation items with one selected entry. The adapter registers itself as its
 * own click listener. Each click goes through onItemClick, which may ask an optional
 * OnItemSelectListener for approval before changing the shared selected index and rebinding every
 * row. Each holder's bind marks its views selected when its position equals that index.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talneno.cy.R;

import app.base.BaseListAdapter;

public final class HomeNavigationAdapter extends BaseListAdapter<HomeNavigationAdapter.NavigationItem>
        implements BaseListAdapter.OnItemClickListener{

    @Nullable
    private OnItemSelectListener listener;
    /**
     * Starts at 0, so the first item shows as selected before any click or setSelected call.
     */
    private int selected = 0;

    public HomeNavigationAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    public int getSelected() {
        return selected;
    }

    @NonNull
    @Override
    public NavigationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NavigationViewHolder();
    }

    /**
     * 设置选择监听
     */
    public void setOnItemSelectListener(@Nullable OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置选择位置
     */
    public void setSelected(int position) {
        // Unlike a click, this bypasses the listener and also runs when the position is already
        // selected, so it always triggers a full rebind.
        selected = position;
        notifyDataSetChanged();
    }

    /**
     * getItemCount is read once when the manager is built, so the items must already be added by
     * then; adding items later does not change the column count.
     */
    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // The column count comes from the item count, laid out vertically and not reversed.
        return new GridLayoutManager(context, getItemCount(), GridLayoutManager.VERTICAL, false);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Clicking the current item does nothing and never reaches the listener.
        if (selected == position) {
            return;
        }
        if (listener == null) {
            selected = position;
            notifyDataSetChanged();
            return;
        }
        // A listener that returns false vetoes the change: the old item stays selected and no
        // rebind happens.
        if (listener.onItemSelect(position)) {
            selected = position;
            notifyDataSetChanged();
        }
    }

    public static class NavigationItem {

        private final String title;
        private final Drawable icon;

        public NavigationItem(String title, Drawable icon) {
            this.title = title;
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public Drawable getIcon() {
            return icon;
        }
    }

    public final class NavigationViewHolder extends ItemHolder {

        private final ImageView iconView;
        private final TextView titleView;

        private NavigationViewHolder() {
            super(R.layout.home_navigation_item);
            iconView = findViewById(R.id.iv_home_navigation_icon);
            titleView = findViewById(R.id.tv_home_navigation_title);
        }

        @Override
        public void bind(int position) {
            NavigationItem item = getItem(position);
            iconView.setImageDrawable(item.getIcon());
            titleView.setText(item.getTitle());
            // View.setSelected sets the selected state, which state-list drawables or colors in
            // the layout can use to highlight the chosen item.
            iconView.setSelected(selected == position);
            titleView.setSelected(selected == position);
        }
    }

    public interface OnItemSelectListener {

        /**
         * 当某个 Item 被选择时回调
         *
         * @param position          对应位置
         * @return                  是否选中该位置
         */
        boolean onItemSelect(int position);
    }
}
