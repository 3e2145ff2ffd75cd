/*
 * Shows a row of string titles as equal-width tabs and tracks which one is selected. Each title is
 * a centered TextView bound by TabViewHolder, which colors the row at selectedPosition with the
 * accent color and all others grey. A click goes through onItemClick, which may ask
 * OnTabClickListener for approval before moving the selection. Every selection change or insertion
 * rebinds all rows, so both the old and the new tab update.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talneno.cy.R;

import app.base.BaseListAdapter;

/**
 *    desc   : 页签适配器：一行平分的标题，选中的高亮
 */
public final class TabAdapter extends BaseListAdapter<String> implements BaseListAdapter.OnItemClickListener {

    /**
     * Index into the data list. It starts at 0, so the first tab is selected before any click.
     */
    private int selectedPosition;
    private OnTabClickListener listener;

    public TabAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        // 12dp of top and bottom padding converted to pixels; at density 2 this is 24px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TabViewHolder(view);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // The span count equals the item count, so each tab takes one span of the row. max(1) is
        // needed because GridLayoutManager rejects a span count below 1, which an empty list would
        // otherwise produce.
        return new GridLayoutManager(context, 1) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // 页签数量变化时平分一行
                setSpanCount(Math.max(1, getItemCount()));
                super.onLayoutChildren(recycler, state);
            }
        };
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * selectedPosition is kept as a plain index, so inserting at or before it highlights whichever
     * title now sits at that index.
     */
    public void addItem(int position, String title) {
        getData().add(position, title);
        notifyDataSetChanged();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Clicking the tab that is already selected does nothing, not even a listener call.
        if (selectedPosition == position) {
            return;
        }
        // With no listener any click selects. With a listener the selection moves only when it
        // returns true; otherwise the highlight stays where it was.
        if (listener == null || listener.onTabClick(recyclerView, position)) {
            setSelectedPosition(position);
        }
    }

    public final class TabViewHolder extends ItemHolder {

        private final TextView titleView;

        TabViewHolder(TextView view) {
            super(view);
            titleView = view;
        }

        @Override
        public void bind(int position) {
            titleView.setText(getItem(position));
            // setSelected also drives any selected-state drawables or color lists on the view.
            boolean selected = position == selectedPosition;
            titleView.setSelected(selected);
            titleView.setTextColor(selected ? getColor(R.color.common_accent_color) : Color.parseColor("#666666"));
        }
    }

    /** 页签点击监听：返回 true 时选中 */
    public interface OnTabClickListener {

        boolean onTabClick(RecyclerView recyclerView, int position);
    }
}
