/*
 * Shows images as zoomable pages. Each holder casts its root view to PhotoView, and bind passes
 * the item through ImageAdapter.source before Glide loads the result into that view.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.github.chrisbanes.photoview.PhotoView;
import com.talneno.cy.R;
import com.talneno.cy.http.glide.GlideApp;

import app.base.BaseListAdapter;

/**
 * Pages of zoomable images. Each item is a path, a URL or a name stored on the server, handed to
 * Glide.
 */
public final class ImagePreviewAdapter extends BaseListAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ImagePreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImagePreviewViewHolder();
    }

    public final class ImagePreviewViewHolder extends ItemHolder {
        private final PhotoView photoView;

        private ImagePreviewViewHolder() {
            super(R.layout.image_preview_item);
            // image_preview_item must have a PhotoView as its root, since the inflated root is
            // cast directly and any other type throws ClassCastException.
            photoView = (PhotoView) getItemView();
        }

        @Override
        public void bind(int position) {
            GlideApp.with(getContext()).load(ImageAdapter.source(getItem(position))).into(photoView);
        }
    }
}
