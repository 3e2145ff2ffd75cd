/*
 * Image picker. start opens it for a result with a maximum count. initData lists image paths from
 * the media store and the picture folders, each tap on the grid toggles an entry in selectImages,
 * and the commit button returns the chosen paths. The result callback in start turns the reply
 * into onSelected or onCancel.
 */
package com.talneno.cy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talneno.cy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.base.BaseListAdapter;
import app.ui.adapter.ImageSelectAdapter;

/**
 * 选择图片：设备上的图片文件网格，勾选不超过给定数量后返回它们的路径
 */
public final class ImageSelectActivity extends BaseActivity implements BaseListAdapter.OnItemClickListener {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    private final ArrayList<String> selectImages = new ArrayList<>();
    private ImageSelectAdapter adapter;
    private TextView commitView;
    private int maxSelect;

    public static void start(BaseActivity activity, int maxSelect, OnPhotoSelectListener listener) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        // Runs when this screen closes; onSelected fires only for RESULT_OK with a non-empty list,
        // and anything else, including Back, calls onCancel.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            if (resultCode == Activity.RESULT_OK && list != null && !list.isEmpty()) {
                listener.onSelected(list);
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_image_select_list);
        commitView = findViewById(R.id.tv_image_select_commit);
        // Hands the adapter the selection list itself rather than a copy.
        adapter = new ImageSelectAdapter(this, selectImages);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        setOnClickListener(commitView);
    }

    @Override
    protected void initData() {
        // Falls back to 9 when the extra is absent.
        maxSelect = getInt(INTENT_KEY_IN_MAX_SELECT, 9);
        adapter.setData(findImages());
        updateCommit();
    }

    /** 媒体库中的图片，再加上图片目录中的图片文件 */
    private List<String> findImages() {
        List<String> images = new ArrayList<>();
        // Newest first by modification date; rows whose path is null or no longer a file are
        // skipped.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    images.add(path);
                }
            }
        } catch (RuntimeException ignored) {
            // no media provider: the picture folders below still count
        }
        // Scans both the shared pictures folder and the app's own one; either may be null or
        // unreadable, and then contributes no files.
        for (File folder : new File[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)}) {
            File[] files = folder == null ? null : folder.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                // The extension match ignores case, so .JPG counts too.
                String name = files[i].getName().toLowerCase();
                if (files[i].isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp"))
                        && !images.contains(files[i].getPath())) {
                    images.add(files[i].getPath());
                }
            }
        }
        return images;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        String image = adapter.getItem(position);
        // Tapping a selected image unselects it; a new one is added only below the limit, e.g.
        // with maxSelect 3 and three already chosen, a fourth tap shows a toast instead.
        if (selectImages.contains(image)) {
            selectImages.remove(image);
        } else if (selectImages.size() < maxSelect) {
            selectImages.add(image);
        } else {
            toast("最多只能选择 " + maxSelect + " 张图片");
        }
        // Redraws only the tapped cell, then the counter, even after a refused tap.
        adapter.notifyItemChanged(position);
        updateCommit();
    }

    private void updateCommit() {
        commitView.setText("完成（" + selectImages.size() + "/" + maxSelect + "）");
    }

    @Override
    public void onClick(View view) {
        if (view == commitView) {
            // Committing with nothing selected is refused, so a RESULT_OK reply always holds at
            // least one path.
            if (selectImages.isEmpty()) {
                toast("请选择图片");
                return;
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, selectImages));
            finish();
        }
    }

    /** 选择结果 */
    public interface OnPhotoSelectListener {

        void onSelected(List<String> data);

        /**
         * Does nothing by default, so a listener needs to implement only onSelected.
         */
        default void onCancel() {
        }
    }
}
