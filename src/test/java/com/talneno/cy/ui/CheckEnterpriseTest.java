/*
 * Covers the enterprise check flows from the home screen against the test server. An enterprise is
 * found by credit code, by a scanned licence link or by name; its product list is then paged and
 * searched. A product sample saved with two photos must reopen showing those photos and a QR code.
 * Each test signs in first, then walks the screens by taking the activity each step starts and
 * opening it with the shared helpers. Native graphics mode gives bitmaps real pixels, which the
 * final QR decode needs.
 */
package com.talneno.cy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talneno.cy.R;
import com.talneno.cy.ServerTest;
import com.talneno.cy.http.api.EntListBeanApi;
import com.talneno.cy.ui.activity.EntListActivity;
import com.talneno.cy.ui.activity.MainActivity;
import com.talneno.cy.ui.activity.ProductListActivity;
import com.talneno.cy.ui.activity.ProductSampleRecordActivity;
import com.talneno.cy.ui.activity.ProductSampleRecordInfoActivity;
import com.talneno.cy.ui.activity.SampleQRCodeInfoActivity;
import com.talneno.cy.ui.activity.SampleingRecordListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckEnterpriseTest extends ServerTest {

    /**
     * An enterprise row in the shape the list screens receive. Passed as the entInfo extra, it
     * opens the product list directly, and its credit code is the known one the first test enters.
     */
    private static final String SUPERMARKET = "{\"entName\":\"鲜果超市\",\"uniscid\":\"91330100MA2B00002B\",\"director\":\"赵强\","
            + "\"contact\":\"赵强\",\"contactTel\":\"13900000022\",\"businessAddr\":\"杭州市拱墅区湖墅路2号\",\"entType\":\"2\"}";

    /** From the home tab's check entry: one option, then the text typed in the edit dialog. */
    private static void checkEntry(MainActivity main, String option, String typed) {
        main.findViewById(R.id.rl_check).performClick();
        clickInDialog(option);
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "")).setText(typed);
        // Confirming sends the lookup, and callers wait for its outcome because it completes
        // asynchronously.
        clickInDialog("确定");
    }

    @Test
    public void creditCodeOpensTheProductListAndAnUnknownOneIsNotFound() {
        MainActivity main = signIn("13800000001", "123456");
        checkEntry(main, "输入信用代码", "91330100MA2B00002B");
        // The lookup is asynchronous, so the test waits for a queued start before taking the
        // product list from it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ProductListActivity list = next(main, ProductListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // Ten rows is the first page of the known enterprise's products.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);

        // A credit code that differs only in its last characters must match no enterprise.
        checkEntry(main, "输入信用代码", "91330100MA2B000091");
        waitFor(() -> "未查询到企业".equals(ShadowToast.getTextOfLatestToast()));
        // No further start may follow the not-found toast.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scanningALicenceCodeOpensTheProductList() {
        MainActivity main = signIn("13800000001", "123456");
        main.findViewById(R.id.rl_check).performClick();
        clickInDialog("扫码（营业执照、主体码）");
        // The capture screen is reached through a for-result start, and its intent is kept so the
        // result can be paired with it.
        Intent scanIntent = startedForResult(main, com.uuzuche.lib_zxing.activity.CaptureActivity.class);
        // The scanner's start is queued too; only the product list may follow it.
        shadowOf(main).clearNextStartedActivities();
        // The capture screen is started directly with that intent. Its input field and first
        // button let a code's text be entered without the camera.
        com.uuzuche.lib_zxing.activity.CaptureActivity scanner = start(com.uuzuche.lib_zxing.activity.CaptureActivity.class, scanIntent);
        ((EditText) scanner.findViewById(android.R.id.input)).setText("https://license.example?uniscid=91330100MA2B00002B");
        // Pressing the button is expected to set the scanner's result intent to the typed link,
        // whose uniscid parameter names the known enterprise.
        scanner.findViewById(android.R.id.button1).performClick();
        // Handing that result to the home screen runs its result handling, which must pull out the
        // credit code and start the product list.
        shadowOf(main).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertNotNull(next(main, ProductListActivity.class));
    }

    @Test
    public void nameSearchListsTheMatchingEnterprises() {
        MainActivity main = signIn("13800000001", "123456");
        checkEntry(main, "输入企业名称", "幸福");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        EntListActivity list = next(main, EntListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // Two enterprises match the first name fragment.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // a new search shows only its own rows
        ((EditText) list.findViewById(R.id.et_search)).setText("小吃");
        // Changing the search field alone sets off the new query, and the test waits for the count
        // to settle at one.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The only remaining row opens the product list for that enterprise.
        clickItem(rows, 0);
        assertNotNull(next(list, ProductListActivity.class));
    }

    @Test
    public void productListPagesAndANewSearchStartsAtPageOne() {
        signIn("13800000001", "123456");
        Intent intent = new Intent(context(), ProductListActivity.class)
                .putExtra("entInfo", new Gson().fromJson(SUPERMARKET, EntListBeanApi.RowBean.class));
        // Starting from the fixed enterprise skips the lookup screens.
        ProductListActivity list = start(ProductListActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // Load-more is called on the activity directly with its refresh layout, as a pull-up
        // gesture would call it.
        list.onLoadMore(list.findViewById(R.id.rl_refresh));
        // Twelve rows means the second page added two, fewer than a full page of ten.
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        // a refresh after the last page starts a list that loads more again
        list.onRefresh(list.findViewById(R.id.rl_refresh));
        // Both the row count and a cleared last-page flag are required, so resetting the rows
        // alone would not pass.
        waitFor(() -> rows.getAdapter().getItemCount() == 10 && !((app.base.BaseListAdapter<?>) rows.getAdapter()).isLastPage());
        ((EditText) list.findViewById(R.id.et_search)).setText("奶");
        // The search term replaces the rows with its two matches.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void productSampleWithPhotosIsSavedAndOpensWithItsPhotosAndQrCode() throws Exception {
        signIn("13800000001", "123456");
        ProductListActivity list = start(ProductListActivity.class, new Intent(context(), ProductListActivity.class)
                .putExtra("entInfo", new Gson().fromJson(SUPERMARKET, EntListBeanApi.RowBean.class)));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // Row 1 is the product sampled here; its barcode and name are checked on the server
        // afterwards.
        clickItem(rows, 1);
        ProductSampleRecordActivity record = next(list, ProductSampleRecordActivity.class);
        // The sample number is filled asynchronously, so photos are added only once it shows.
        waitFor(() -> !((android.widget.TextView) record.findViewById(R.id.tv_sampleing_no)).getText().toString().isEmpty());

        // Each picked picture adds one photo to the sample image list.
        pickPicture(record, R.id.rv_sample_img, "milk.png");
        pickPicture(record, R.id.rv_sample_img, "milk-box.png");

        record.findViewById(R.id.btn_next).performClick();
        clickInDialog("确定");
        // The record screen finishing marks the save as done.
        waitFor(record::isFinishing);
        // The first sample the server stored holds the submitted sampleVo.
        JsonObject saved = server.kjSamples().get(0).getAsJsonObject("sampleVo");
        assertEquals("6900000000028", saved.get("sampleBarcode").getAsString());
        assertEquals("牛奶", saved.get("sampleName").getAsString());
        // The picture field is a comma-separated list with one entry per picked photo, so two
        // photos give a length of two.
        assertEquals(2, saved.get("samplePic").getAsString().split(",").length);

        SampleingRecordListActivity records = start(SampleingRecordListActivity.class, new Intent());
        RecyclerView recordRows = records.findViewById(R.id.rv_list);
        // The records list must show every sample the server holds before a row is opened.
        waitFor(() -> recordRows.getAdapter().getItemCount() == server.kjSamples().size());
        // Row 0 is taken as the sample just saved, and the photo and QR checks below depend on
        // that.
        clickItem(recordRows, 0);
        ProductSampleRecordInfoActivity info = next(records, ProductSampleRecordInfoActivity.class);
        RecyclerView photos = info.findViewById(R.id.rv_sample_img);
        waitFor(() -> photos.getAdapter() != null);
        // The info screen must show the same two photos.
        assertPhotosShown(photos, 2);

        info.findViewById(R.id.tv_qrcode).performClick();
        SampleQRCodeInfoActivity qr = next(info, SampleQRCodeInfoActivity.class);
        ImageView qrImage = qr.findViewById(R.id.iv_qrcode);
        // the placeholder shows first, then the code's bitmap
        waitFor(() -> qrImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) qrImage.getDrawable()).getBitmap().getWidth() >= 150);
        // A bitmap at least 150 pixels wide is taken as the generated code and not the
        // placeholder.
        Bitmap bitmap = ((BitmapDrawable) qrImage.getDrawable()).getBitmap();
        // The array holds one ARGB int per pixel, row by row; for example, a 300 by 300 bitmap
        // gives 90000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // zxing reads the pixels as luminance, binarizes them, and decodes with the pure-barcode
        // hint, which treats the whole image as a single code instead of searching for one.
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The encoded text must carry the saved sample's id, name and sample date.
        assertTrue(content.contains(saved.get("sampleId").getAsString()));
        assertTrue(content.contains("牛奶"));
        assertTrue(content.contains(saved.get("sampleDate").getAsString()));
    }
}
