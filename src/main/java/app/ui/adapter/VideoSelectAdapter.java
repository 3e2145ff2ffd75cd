/*
 * Shows videos in a two-column grid, each with a thumbnail, a check box, the duration and the file
 * size. The list passed to the constructor is separate from the adapter's own data and decides
 * which boxes are checked: a row is checked when that list contains its bean.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talneno.cy.R;
import com.talneno.cy.http.glide.GlideApp;
import com.talneno.cy.ui.activity.VideoSelectActivity;
import com.talneno.cy.widget.PlayerView;

import java.util.List;

import app.base.BaseListAdapter;
import app.helper.FileSizeUtils;


public final class VideoSelectAdapter extends BaseListAdapter<VideoSelectActivity.VideoBean> {

    /**
     * Read on every bind. After it changes, rows must be rebound for their check boxes to follow.
     */
    private final List<VideoSelectActivity.VideoBean> items;

    public VideoSelectAdapter(Context context, List<VideoSelectActivity.VideoBean> items) {
        super(context);
        this.items = items;
    }

    @NonNull
    @Override
    public VideoSelectViewHolder onCreateViewHolder(@NonNull ViewGroup recyclerView, int viewType) {
        return new VideoSelectViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Overrides the base layout manager so items fill two columns.
        return new GridLayoutManager(context, 2);
    }

    public final class VideoSelectViewHolder extends ItemHolder {

        private final ImageView thumbnail;
        private final CheckBox checkBox;
        private final TextView durationText;
        private final TextView sizeText;

        private VideoSelectViewHolder() {
            super(R.layout.video_select_item);
            thumbnail = findViewById(R.id.iv_video_select_image);
            checkBox = findViewById(R.id.iv_video_select_check);
            durationText = findViewById(R.id.tv_video_select_duration);
            sizeText = findViewById(R.id.tv_video_select_size);
        }

        @Override
        public void bind(int position) {
            VideoSelectActivity.VideoBean item = getItem(position);
            // Glide loads the thumbnail from the video's file path.
            GlideApp.with(getContext()).load(item.getVideoPath()).into(thumbnail);
            // contains compares with the beans' equals method, so the outcome depends on how
            // VideoBean defines equality.
            checkBox.setChecked(items.contains(getItem(position)));
            durationText.setText(PlayerView.formatTime((int) item.getVideoDuration()));
            sizeText.setText(FileSizeUtils.formatFileSize(item.getVideoSize()));
        }
    }
}
