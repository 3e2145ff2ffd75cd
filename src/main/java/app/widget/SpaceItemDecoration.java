/*
 * Adds a gap above every list item except the first.
 */
package app.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : 列表条目间距（dp），第一条上方不留
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in dp, converted to pixels for each item.
     */
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 gets no gap, and neither does an item with no adapter position, which reports
        // -1.
        if (parent.getChildAdapterPosition(view) > 0) {
            // 8dp at density 3 gives 24 pixels.
            outRect.top = (int) (space * view.getResources().getDisplayMetrics().density);
        }
    }
}
