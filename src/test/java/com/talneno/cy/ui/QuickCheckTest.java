/*
 * Robolectric tests of the quick food check flow, run against the server that ServerTest provides.
 * They cover the enterprise list sorted by a location fix and narrowed by search, a quick sample
 * saved and then found by credit code and deleted, and a sample followed by its result and detail.
 * fillQuickSample drives the sample form up to its photos and is shared by three tests; list and
 * collect find the two rv_status_list lists in a window. Each test signs in first, starts the
 * screens it needs, and waits on adapter counts or on server.appSamples() to change.
 */
package com.talneno.cy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talneno.cy.R;
import com.talneno.cy.ServerTest;
import com.talneno.cy.http.api.EntCheckListBeanApi;
import com.talneno.cy.ui.activity.FoodQuickCheckTabActivity;
import com.talneno.cy.ui.activity.FoodSampleCheckResultActivity;
import com.talneno.cy.ui.activity.FoodSampleQuickRecordActivity;
import com.talneno.cy.ui.activity.FoodSampleRecordCheckInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


import app.base.BaseListAdapter;
import app.manager.CacheManager;
import com.talneno.cy.http.api.UserInfoApi;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickCheckTest extends ServerTest {

    /**
     * The enterprise that fillQuickSample records, and the one the first test expects at the top
     * of the list for its fix.
     */
    private static final String SNACK_BAR = "幸福小吃店";

    /**
     * Returns the index-th rv_status_list met in a depth-first walk of the window. Only slots 0
     * and 1 exist, so index must be 0 or 1, and a list that is absent comes back as null.
     */
    private static RecyclerView list(Activity activity, int index) {
        RecyclerView[] lists = new RecyclerView[2];
        collect(activity.getWindow().getDecorView(), lists);
        return lists[index];
    }

    /**
     * Pre-order walk: a match goes into slot 0 if that slot is empty and into slot 1 otherwise.
     * With three or more matches, slot 1 ends up holding the last one met.
     */
    private static void collect(android.view.View view, RecyclerView[] lists) {
        if (view.getId() == R.id.rv_status_list) {
            lists[lists[0] == null ? 0 : 1] = (RecyclerView) view;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop before
        // getChildCount is ever cast.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            collect(((android.view.ViewGroup) view).getChildAt(i), lists);
        }
    }

    @Test
    public void nearestEnterpriseFirstAndASearchNarrowsTheList() {
        signIn("13800000001", "123456");
        // Without this permission the location client's last-known and update calls throw
        // SecurityException, and it would report a failure instead of this fix.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2501);
        here.setLongitude(120.1701);
        // A last known GPS fix is reported at once when location starts, so the list can sort by
        // distance without waiting for a timeout.
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        FoodQuickCheckTabActivity tabs = start(FoodQuickCheckTabActivity.class, new Intent());
        RecyclerView enterprises = list(tabs, 0);
        // Five enterprises come back for this user; the count is awaited because the load is
        // asynchronous.
        waitFor(() -> enterprises.getAdapter().getItemCount() == 5);
        BaseListAdapter<EntCheckListBeanApi.RowBean> adapter = (BaseListAdapter<EntCheckListBeanApi.RowBean>) enterprises.getAdapter();
        // The nearest enterprise is first: the sort puts the snack bar ahead of the other four for
        // this point.
        assertEquals(SNACK_BAR, adapter.getItem(0).entName);
        ((EditText) tabs.findViewById(R.id.et_search)).setText("幸福");
        // Typing narrows the list to the two enterprises whose names match the search text.
        waitFor(() -> adapter.getItemCount() == 2);
    }

    /**
     * The permission is granted but no fix is set, so the client has to wait on updates until its
     * timeout reports a failed location.
     */
    @Test
    public void withNoFixTheEnterprisesLoadAfterTheLocationTimeout() {
        signIn("13800000001", "123456");
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FoodQuickCheckTabActivity tabs = start(FoodQuickCheckTabActivity.class, new Intent());
        RecyclerView enterprises = list(tabs, 0);
        // Moves the main looper 31 seconds ahead, which fires any delayed callback posted for up
        // to that long, including the location timeout; only then is the list expected to fill.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        waitFor(() -> enterprises.getAdapter().getItemCount() == 5);
    }

    @Test
    public void withNoDefaultEnterpriseTheListsLoadAndAQuickSampleIsSaved() throws Exception {
        signIn("13800000001", "123456");
        // The cached user is edited and written back before any screen starts, so the screens read
        // a user whose enterprises all have defaultFlag "0".
        UserInfoApi.UserBean user = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        for (UserInfoApi.UserBean.EntInfoVo ent : user.getEntInfoVoList()) {
            ent.setDefaultFlag("0");
        }
        CacheManager.getInstance().put("USER_BEAN", user);
        FoodQuickCheckTabActivity tabs = start(FoodQuickCheckTabActivity.class, new Intent());
        RecyclerView records = list(tabs, 1);
        // The header row's negative count gets text only after the record list has loaded.
        waitFor(() -> records.findViewById(R.id.tv_negative_num) != null
                && ((TextView) records.findViewById(R.id.tv_negative_num)).getText().length() > 0);
        com.talneno.cy.ui.activity.CheckTodoTabActivity todo = start(com.talneno.cy.ui.activity.CheckTodoTabActivity.class, new Intent());
        waitFor(() -> texts(todo.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("待检测(")));
        // Opens the product sample screen with an enterprise built from JSON, to show that it
        // starts with these extras; nothing on it is checked.
        start(com.talneno.cy.ui.activity.ProductSampleRecordActivity.class, new Intent().putExtra("entInfo",
                new com.google.gson.Gson().fromJson("{\"entName\":\"鲜果超市\",\"entType\":\"2\"}", com.talneno.cy.http.api.EntListBeanApi.RowBean.class)));

        FoodSampleQuickRecordActivity record = fillQuickSample();
        // The count is taken just before submitting, so the check is +1 however many samples the
        // earlier steps left on the server.
        int before = server.appSamples().size();
        record.findViewById(R.id.btn_submit).performClick();
        clickInDialog("确定");
        waitFor(() -> server.appSamples().size() == before + 1);
    }

    /** A quick sample for the snack bar, filled in up to its photo. */
    private FoodSampleQuickRecordActivity fillQuickSample() throws Exception {
        // The snack bar as the list would hand it over, including the credit code that the delete
        // test later searches for.
        EntCheckListBeanApi.RowBean ent = new com.google.gson.Gson().fromJson("{\"id\":\"104\",\"entName\":\"幸福小吃店\","
                + "\"uniscid\":\"91330100MA2B00004H\",\"director\":\"孙丽\",\"contact\":\"孙丽\",\"contactTel\":\"13900000044\","
                + "\"businessAddr\":\"杭州市上城区解放路4号\"}", EntCheckListBeanApi.RowBean.class);
        FoodSampleQuickRecordActivity record = start(FoodSampleQuickRecordActivity.class,
                new Intent(context(), FoodSampleQuickRecordActivity.class).putExtra("entInfo", ent));
        // The enterprise name field is filled from the entInfo extra.
        assertEquals(SNACK_BAR, ((TextView) record.findViewById(R.id.et_ent_name)).getText().toString());
        // Tapping the sample number fetches one asynchronously; a 21-character text shows it has
        // arrived.
        record.findViewById(R.id.tv_sampleing_no).performClick();
        waitFor(() -> ((TextView) record.findViewById(R.id.tv_sampleing_no)).getText().length() == 21);
        ((EditText) record.findViewById(R.id.et_sampleing_man_2)).setText("周涛");
        // The sample type picker opens a dialog level by level; each level's option must be on
        // screen before it is clicked, in order from the top category down to the vegetable.
        record.findViewById(R.id.tv_sample_type_1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "食用农产品") != null);
        for (String level : new String[]{"食用农产品", "蔬菜", "叶菜类", "菠菜"}) {
            clickInDialog(level);
        }
        ((EditText) record.findViewById(R.id.et_sample_name)).setText("菠菜");
        // Each date dialog is confirmed with its preset day.
        record.findViewById(R.id.tv_sampleing_date).performClick();
        clickInDialog("确定");
        record.findViewById(R.id.tv_produce_date).performClick();
        clickInDialog("确定");
        ((EditText) record.findViewById(R.id.et_sample_source)).setText("城郊农场");

        // Two photos are picked, so the saved samplePic is expected to list two.
        pickPicture(record, R.id.rv_sample_img, "spinach.png");
        pickPicture(record, R.id.rv_sample_img, "spinach-leaf.png");
        return record;
    }

    @Test
    public void quickSampleIsSavedWithItsEnterpriseAndCanBeDeletedByItsSampler() throws Exception {
        signIn("13800000001", "123456");
        FoodSampleQuickRecordActivity record = fillQuickSample();
        int before = server.appSamples().size();
        record.findViewById(R.id.btn_submit).performClick();
        clickInDialog("确定");
        waitFor(() -> server.appSamples().size() == before + 1);
        // Index 0 is taken to be the sample just saved.
        JsonObject saved = server.appSamples().get(0);
        assertEquals(SNACK_BAR, saved.get("entName").getAsString());
        assertEquals("菠菜", saved.get("sampleType4").getAsString());
        // "0" is the conclusion stored for a sample that is waiting for its result; the waiting
        // list below filters on the same value.
        assertEquals("0", saved.get("testConclusion").getAsString());
        // samplePic holds the uploaded pictures joined by commas, so two picks give two parts.
        assertEquals(2, saved.get("samplePic").getAsString().split(",").length);
        // the picked day is kept as a date
        assertTrue(saved.get("sampleDate").getAsString().matches("\\d{4}-\\d{2}-\\d{2} 00:00:00"));
        // each upload showed the loading dialog; the save's one hide closes it
        waitFor(() -> !record.isShowDialog());

        FoodQuickCheckTabActivity tabs = start(FoodQuickCheckTabActivity.class, new Intent());
        ((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.vp_viewpager)).setCurrentItem(1);
        RecyclerView records = list(tabs, 1);
        waitFor(() -> records.getAdapter().getItemCount() > 0);
        // found by its enterprise's credit code, here and among the samples waiting for a result
        String code = "91330100MA2B00004H";
        searchIn(records, code);
        // The expected row count is worked out from the server: every sample whose entLinceNo
        // equals the code. The counts header is not included.
        waitFor(() -> records.getAdapter().getItemCount() == server.appSamples().stream().filter(s -> code.equals(s.get("entLinceNo").getAsString())).count());
        com.talneno.cy.ui.activity.CheckTodoTabActivity todo = start(com.talneno.cy.ui.activity.CheckTodoTabActivity.class, new Intent());
        RecyclerView waiting = list(todo, 0);
        waitFor(() -> waiting.getAdapter().getItemCount() > 0);
        searchIn(waiting, code);
        // The waiting list must hold exactly the samples with this code whose conclusion is still
        // "0".
        waitFor(() -> waiting.getAdapter().getItemCount() == server.appSamples().stream().filter(s -> code.equals(s.get("entLinceNo").getAsString())
                && "0".equals(s.get("testConclusion").getAsString())).count());
        // the counts header is row 0, the newest record row 1
        waitFor(() -> records.findViewHolderForAdapterPosition(1) != null);
        // Row 1 is the record just saved, because the header takes row 0.
        records.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_del).performClick();
        clickInDialog("确定");
        // Deleting brings the server back to the count taken before the submit.
        waitFor(() -> server.appSamples().size() == before);
    }

    @Test
    public void sampleThenResultSavesBothMovesTheCountsAndTheDetailShowsTheResult() throws Exception {
        signIn("13800000001", "123456");
        FoodSampleQuickRecordActivity record = fillQuickSample();
        // Next goes on to the result form rather than saving the sample alone.
        record.findViewById(R.id.btn_next).performClick();
        FoodSampleCheckResultActivity result = next(record, FoodSampleCheckResultActivity.class);
        result.findViewById(R.id.tv_check_method).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "胶体金法") != null);
        clickInDialog("胶体金法");
        result.findViewById(R.id.tv_select_pro).performClick();
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "甲醛") != null);
        clickInDialog("甲醛");
        ((EditText) result.findViewById(R.id.et_check_result)).setText("未检出");
        // two batches: the second is added to the first
        pickPicture(result, R.id.rv_check_img, "strip.png");
        pickPicture(result, R.id.rv_check_img, "strip-2.png");
        // The second pick is added to the first batch instead of replacing it, so both pictures
        // stay in the adapter.
        assertEquals(2, ((BaseListAdapter<?>) ((RecyclerView) result.findViewById(R.id.rv_check_img)).getAdapter()).getData().size());
        result.findViewById(R.id.tv_check_conslusion).performClick();
        clickInDialog("阴性");
        // Drains the queue of activities that the photo pickers started, so that the check after
        // the save sees only the screen the save opens.
        while (shadowOf(result).getNextStartedActivity() != null) {
            // the photo pickers it started
        }
        result.findViewById(R.id.btn_submit).performClick();
        clickInDialog("确定");
        // After the negative conclusion is chosen, the server record's conclusion becomes "2" and
        // replaces the "0" of a waiting sample.
        waitFor(() -> !server.appSamples().isEmpty() && "2".equals(server.appSamples().get(0).get("testConclusion").getAsString()));
        assertEquals(2, server.appSamples().get(0).get("testResultPic").getAsString().split(",").length);
        // back to the one quick-check screen, which clears the forms above it
        waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        android.content.ComponentName quickCheck = shadowOf(result).getNextStartedActivity().getComponent();
        assertEquals(FoodQuickCheckTabActivity.class.getName(), quickCheck.getClassName());
        // The manifest must declare the quick-check screen as singleTask; returning to it through
        // that mode is what clears the forms stacked above it.
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, context().getPackageManager().getActivityInfo(quickCheck, 0).launchMode);

        FoodQuickCheckTabActivity tabs = start(FoodQuickCheckTabActivity.class, new Intent());
        ((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.vp_viewpager)).setCurrentItem(1);
        RecyclerView records = list(tabs, 1);
        // The header's negative count reads 1 once the saved, checked sample has been counted.
        waitFor(() -> "1".equals(((TextView) records.findViewById(R.id.tv_negative_num)).getText().toString()));

        // the counts header is row 0: the newest record is the first of the data
        clickItem(records, 1);
        // Tapping a record opens its detail screen, which loads the record's result and item.
        FoodSampleRecordCheckInfoActivity detail = next(tabs, FoodSampleRecordCheckInfoActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("未检出"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("甲醛"));
        // The detail shows the sampling date as a day only, without the time that is stored.
        assertTrue(((TextView) detail.findViewById(R.id.tv_sampleing_date)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertPhotosShown(detail.findViewById(R.id.rv_sample_img), 2);
        assertPhotosShown(detail.findViewById(R.id.rv_check_img), 2);
    }
}
