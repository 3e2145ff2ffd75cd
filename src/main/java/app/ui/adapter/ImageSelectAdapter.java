/*
 * Shows image thumbnails in a three-column grid, each with a check box. The caller passes in a
 * list of selected items. bind loads each item's thumbnail with Glide and checks the box when that
 * list contains the item.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talneno.cy.R;
import com.talneno.cy.http.glide.GlideApp;

import java.util.List;

import app.base.BaseListAdapter;

public final class ImageSelectAdapter extends BaseListAdapter<String> {

    /**
     * The caller's list reference is stored, not a copy, so changes the caller makes to it show up
     * on the next bind of each row.
     */
    private final List<String> items;

    public ImageSelectAdapter(Context context, List<String> items) {
        super(context);
        this.items = items;
    }

    @NonNull
    @Override
    public ImageSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageSelectViewHolder();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, 3);
    }

    public final class ImageSelectViewHolder extends ItemHolder {

        private final ImageView thumbView;
        private final CheckBox checkBox;

        private ImageSelectViewHolder() {
            super(R.layout.image_select_item);
            thumbView = findViewById(R.id.iv_image_select_image);
            checkBox = findViewById(R.id.iv_image_select_check);
        }

        @Override
        public void bind(int position) {
            String item = getItem(position);
            GlideApp.with(getContext()).asBitmap().load(item).into(thumbView);
            // contains compares with equals, so the box is checked only when a selected string
            // equals the item exactly.
            checkBox.setChecked(items.contains(item));
        }
    }
}
