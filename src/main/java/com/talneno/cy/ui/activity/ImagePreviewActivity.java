/*
 * Full-screen image viewer: start packs the URL list and starting index into the intent, and
 * initData feeds the list to a ViewPager2 adapter and keeps the title as position out of total.
 */
package com.talneno.cy.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.talneno.cy.R;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.ui.adapter.ImagePreviewAdapter;

/**
 * 查看大图：左右滑动浏览，标题显示第几张
 */
public final class ImagePreviewActivity extends BaseActivity {

    private static final String INTENT_KEY_IN_IMAGE_LIST = "imageList";
    private static final String INTENT_KEY_IN_IMAGE_INDEX = "imageIndex";

    public static void start(Context context, List<String> urls, int index) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Copies the list into an ArrayList, which putStringArrayListExtra requires, so any List
        // can be passed in.
        intent.putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, new ArrayList<>(urls));
        intent.putExtra(INTENT_KEY_IN_IMAGE_INDEX, index);
        // Starting from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK; the check
        // tests for BaseActivity, so any other activity also gets the flag.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        List<String> images = getStringArrayList(INTENT_KEY_IN_IMAGE_LIST);
        ViewPager2 pager = findViewById(R.id.vp_image_preview_pager);
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(this);
        adapter.setData(images);
        pager.setAdapter(adapter);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                setTitle((position + 1) + "/" + images.size());
            }
        });
        pager.setCurrentItem(getInt(INTENT_KEY_IN_IMAGE_INDEX), false);
        // Sets the title at once instead of waiting for a page-change callback; the position is
        // zero-based, so index 2 of 5 images shows 3/5.
        setTitle((pager.getCurrentItem() + 1) + "/" + images.size());
    }
}
