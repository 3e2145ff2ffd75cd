/*
 * Provides pages for a guide screen, one per drawable. The constructor adds three drawable
 * resource IDs in a fixed order, so the page order equals the order of addition, and each holder
 * shows the image for its ID.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.talneno.cy.R;

import app.base.BaseListAdapter;

public final class GuideAdapter extends BaseListAdapter<Integer> {

    public GuideAdapter(Context context) {
        super(context);

        addItem(R.drawable.guide_1_bg);
        addItem(R.drawable.guide_2_bg);
        addItem(R.drawable.guide_3_bg);
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideViewHolder();
    }

    /**
     * Page Item
     */
    public final class GuideViewHolder extends ItemHolder {
        private final ImageView imageView;

        private GuideViewHolder() {
            super(R.layout.guide_item);
            // The layout root itself is cast to ImageView, so guide_item must have an ImageView as
            // its root or this cast throws ClassCastException.
            imageView = (ImageView) getItemView();
        }

        @Override
        public void bind(int position) {
            imageView.setImageResource(getItem(position));
        }
    }
}
