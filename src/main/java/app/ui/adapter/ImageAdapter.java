/*
 * Shows photo paths in a grid of four columns, used when the list has no layout manager, with each
 * cell an 80dp square built in code plus a delete button. When not view-only and fewer than
 * maxCount photos are present, one add cell follows the photos; positions below the data size are
 * photos, and the rest is the add cell. Each holder handles its own clicks by layout position: a
 * photo calls onPreview, the add cell calls onAdd, and the delete button removes the photo and
 * then calls onRemove.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talneno.cy.R;
import com.talneno.cy.http.glide.GlideApp;
import com.talneno.cy.other.AppConfig;

import java.util.List;

import app.base.BaseListAdapter;

/**
 *    desc   : 照片网格：每张照片可预览、可删除，未满最大数量时末尾是添加格；只看模式下只能预览
 */
public final class ImageAdapter extends BaseListAdapter<String> {

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    private final int maxCount;
    private boolean viewOnly;
    private OnImageActionListener listener;

    public ImageAdapter(Context context, int maxCount) {
        super(context);
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /** 只看：不显示添加格和删除按钮 */
    public void setViewOnly(boolean viewOnly) {
        this.viewOnly = viewOnly;
        notifyDataSetChanged();
    }

    public void setOnImageActionListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    private boolean showsAdd() {
        // Example: with maxCount 9 and 3 photos there are 4 cells and position 3 is the add cell;
        // with 9 photos there are 9 cells and none is the add cell.
        return !viewOnly && getData().size() < maxCount;
    }

    @Override
    public int getItemCount() {
        return getData().size() + (showsAdd() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < getData().size() ? TYPE_IMAGE : TYPE_ADD;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, 4);
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One holder class serves both view types; bind chooses the content by view type.
        return new ImageViewHolder(new FrameLayout(getContext()));
    }

    public final class ImageViewHolder extends ItemHolder {

        private final ImageView imageView;
        private final TextView deleteView;

        ImageViewHolder(FrameLayout layout) {
            super(layout);
            // 80dp converted to pixels; at density 2.0 this is 160px, and the delete button is a
            // quarter of that, 40px.
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            layout.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(imageView, new FrameLayout.LayoutParams(size, size));
            deleteView = new TextView(getContext());
            deleteView.setText("×");
            deleteView.setTextColor(Color.WHITE);
            deleteView.setBackgroundColor(0x99000000);
            deleteView.setGravity(Gravity.CENTER);
            layout.addView(deleteView, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.END | Gravity.TOP));
            // This replaces the listener ItemHolder set on the same row view, so BaseListAdapter's
            // OnItemClickListener is never called for this adapter.
            layout.setOnClickListener(v -> onImageClick(getLayoutPosition()));
            // Reads the position at click time rather than at bind time, so it stays right after
            // earlier photos are removed.
            deleteView.setOnClickListener(v -> onDeleteClick(getLayoutPosition()));
        }

        @Override
        public void bind(int position) {
            // Holders are shared between the two types, so each bind must set both the image and
            // the delete button's visibility.
            if (getItemViewType() == TYPE_ADD) {
                imageView.setImageResource(R.drawable.ic_image_add);
                deleteView.setVisibility(android.view.View.GONE);
                return;
            }
            GlideApp.with(getContext()).load(source(getItem(position))).placeholder(R.drawable.ic_img_placeholder)
                    .error(R.drawable.ic_img_error).into(imageView);
            // Must be set again here because a recycled holder may come from the add cell, which
            // hid the button.
            deleteView.setVisibility(viewOnly ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }

    /** A URL or a local file as it is; a name the server stored, from the server's files. */
    public static String source(String image) {
        // Example: "a.jpg" with no such local file becomes the host URL followed by
        // "file/info/a.jpg"; anything containing "://" is passed on unchanged. The argument must
        // not be null.
        return image.contains("://") || new java.io.File(image).exists()
                ? image : AppConfig.getHostUrl() + "file/info/" + image;
    }

    private void onImageClick(int position) {
        // A holder that is not laid out reports -1, which is ignored.
        if (listener == null || position < 0) {
            return;
        }
        if (position < getData().size()) {
            listener.onPreview(position, getData());
        } else {
            listener.onAdd();
        }
    }

    private void onDeleteClick(int position) {
        if (position < 0 || position >= getData().size()) {
            return;
        }
        // Removes the photo from the adapter's list, which is the list passed to setData.
        // notifyDataSetChanged is needed because going below maxCount can also bring back the add
        // cell.
        getData().remove(position);
        notifyDataSetChanged();
        if (listener != null) {
            // The listener hears about the removal afterwards, with the position the photo had
            // before it was removed.
            listener.onRemove(position);
        }
    }

    /** 照片操作监听 */
    public interface OnImageActionListener {

        /** 点了添加格 */
        void onAdd();

        /** 删除了这一位置的照片 */
        default void onRemove(int position) {
        }

        /** 预览这一位置的照片 */
        default void onPreview(int position, List<String> images) {
        }
    }
}
