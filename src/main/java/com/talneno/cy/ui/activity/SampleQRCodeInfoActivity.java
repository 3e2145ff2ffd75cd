/*
 * Shows one sample's number, name and date next to a QR code that encodes them. launch puts the
 * three values into the Intent as extras. initData reads them back, fills the text views, builds a
 * JSON object with the keys no, name and date, and turns it into a 150 by 150 bitmap. It then
 * loads that bitmap into the image view through Glide. initView only binds the views, and initData
 * needs them bound.
 */
package com.talneno.cy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.bar.TitleBar;
import com.talneno.cy.R;
import com.talneno.cy.http.glide.GlideApp;

import com.alibaba.fastjson.JSONObject;
import app.base.BaseActivity;
import app.util.QrCodeUtils;

public final class SampleQRCodeInfoActivity extends BaseActivity implements TextView.OnEditorActionListener {
     public static String TAG = SampleQRCodeInfoActivity.class.getSimpleName();


    private TitleBar titleBar;
    private AppCompatImageView qrCodeImage;
    private TextView sampleNameView;
    private TextView sampleDateView;
    private TextView sampleNoView;
    private AppCompatButton downloadButton;
    private String sampleNo;
    private String sampleName;
    private String sampleDate;

    /**
     * 初始化 视图
     */

    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        qrCodeImage = findViewById(R.id.iv_qrcode);
        sampleNameView = findViewById(R.id.tv_sample_name);
        sampleDateView = findViewById(R.id.tv_sampleing_date);
        sampleNoView = findViewById(R.id.tv_sampleing_no);
        downloadButton = findViewById(R.id.btn_download);
    }

    /**
     * These extra keys, including the "sampleing" spelling, must match the keys read in initData,
     * or the screen shows nothing for that value.
     */
    public static void launch(Context context, String no, String name, String date) {
        Intent intent = new Intent(context, SampleQRCodeInfoActivity.class);
        intent.putExtra("sampleingNo", no);
        intent.putExtra("sampleName", name);
        intent.putExtra("sampleingDate", date);
        context.startActivity(intent);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves every editor action to the default handling.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_sample_qrcode;
    }

    @Override
    public void initData() {
        sampleNo = getString("sampleingNo");
        sampleName = getString("sampleName");
        sampleDate = getString("sampleingDate");
        sampleNoView.setText(sampleNo);
        sampleNameView.setText(sampleName);
        sampleDateView.setText(sampleDate);
        // The JSON keys no, name and date differ from the extra keys. Whatever reads the code sees
        // only these shorter names.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("no",sampleNo);
        jsonObject.put("name",sampleName);
        jsonObject.put("date",sampleDate);
        Bitmap mBitmap = QrCodeUtils.createQrCodeBitmap(jsonObject.toJSONString(), 150, 150, null);
        // The bitmap is built synchronously just above. The placeholder covers the image while
        // Glide loads it, and the error drawable replaces it if the load fails.
        GlideApp.with(this).load( mBitmap).placeholder(R.drawable.ic_img_placeholder).error(R.drawable.ic_img_error).fitCenter().into(qrCodeImage);
    }

    @Override
    public void initView() {
        // This delegates to initViews, which only looks up views. No listeners are attached there.
        initViews();
    }
}
