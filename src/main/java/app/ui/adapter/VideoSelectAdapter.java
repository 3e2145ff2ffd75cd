package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talneno.cy.R;
import com.talneno.cy.http.glide.GlideApp;
import com.talneno.cy.ui.activity.VideoSelectActivity;
import com.talneno.cy.widget.PlayerView;

import java.util.List;

import app.base.BaseListAdapter;
import app.helper.FileSizeUtils;

import k.j.b.e;

public final class VideoSelectAdapter extends BaseListAdapter<VideoSelectActivity.VideoBean> {

    /**
     * These are the selected videos, not the rows shown; the rows come from the base adapter's
     * data.
     */
    private final List<VideoSelectActivity.VideoBean> items;

    public VideoSelectAdapter(Context context, List<VideoSelectActivity.VideoBean> items) {
        super(context);
        this.items = items;
    }

    @h.b.k0
    @Override
    public VideoSelectViewHolder onCreateViewHolder(@h.b.k0 ViewGroup recyclerView, int viewType) {
        return new VideoSelectViewHolder();
    }

    /**
     * Lays the videos out two to a row.
     */
    @Override
    public RecyclerView.LayoutManager o(Context context) {
        return new GridLayoutManager(context, 2);
    }

    public final class VideoSelectViewHolder extends e<e<?>.e_2>.e_2 {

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
        public void c(int position) {
            VideoSelectActivity.VideoBean item = getItem(position);
            GlideApp.j(getContext()).t(item.getVideoPath()).l1(thumbnail);
            // A row is checked when its bean is in the selected list, so the check depends on the
            // bean's equals. Changes to that list show only after the row is rebound.
            checkBox.setChecked(items.contains(getItem(position)));
            // The duration is narrowed to int before formatting.
            durationText.setText(PlayerView.formatTime((int) item.getVideoDuration()));
            sizeText.setText(FileSizeUtils.formatFileSize(item.getVideoSize()));
        }
    }
}
