/*
 * Exercises the inspection to-do screen, whose three tabs list samples waiting for a result,
 * samples waiting for review, and samples that failed review. Samples are seeded by posting
 * straight to the save endpoint. Each test then opens the tab screen on a chosen page, finds rows
 * by sample name through the list adapter, and drives the result and review screens. Outcomes are
 * confirmed in the server's stored samples through their checkStatus and testResult fields.
 * Lookups are polled with waitFor because loading is asynchronous. The last test binds adapters by
 * hand to check that a reused row view is reset.
 */
package com.talneno.cy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talneno.cy.R;
import com.talneno.cy.ServerTest;
import com.talneno.cy.http.api.FoodCheckResultListBeanApi;
import com.talneno.cy.ui.activity.CheckTodoTabActivity;
import com.talneno.cy.ui.activity.FoodSampleCheckResultRecordActivity;
import com.talneno.cy.ui.activity.FoodSampleCheckResultVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseListAdapter;
import app.ui.adapter.FoodSampleCheckResultAdapter;
import app.ui.adapter.WaitingCheckAdapter;
import com.talneno.cy.http.api.FoodSampleCheckResultApi;
import app.ui.fragment.WaitingCheckListFragment;

@RunWith(RobolectricTestRunner.class)
public class CheckTodoTest extends ServerTest {

    /**
     * Posts a sample to the save endpoint. With a null conclusion it sends insertType 1 with the
     * sample only; otherwise it sends insertType 3 with a result record carrying that conclusion.
     */
    private static void saveSample(String name, String conclusion) throws Exception {
        // The id is K followed by nanoTime modulo 10^17, so successive calls normally get distinct
        // ids; for example, a nanoTime of 1234567890123456789 gives K34567890123456789.
        String sample = "{\"sampleId\":\"K" + System.nanoTime() % 100000000000000000L + "\",\"sampleName\":\"" + name
                + "\",\"entName\":\"幸福小吃店\",\"sampleSignName\":\"王芳\",\"sampleDate\":\"2026-12-01 09:00:00\"}";
        String result = "{\"testMethod\":\"胶体金法\",\"projectName\":\"甲醛\",\"testResult\":\"未检出\",\"testConclusion\":\"" + conclusion + "\"}";
        post("extend/kjsampleApp/saveSample", conclusion == null ? "{\"insertType\":\"1\",\"sampleVo\":" + sample + "}"
                : "{\"insertType\":\"3\",\"sampleVo\":" + sample + ",\"resultVo\":" + result + "}");
    }

    /**
     * Returns the first stored sample with this name. Optional.get throws NoSuchElementException
     * when there is none, so call it only after the sample is saved.
     */
    private static JsonObject serverSample(String name) {
        return server.appSamples().stream().filter(s -> s.get("sampleName").getAsString().equals(name)).findFirst().get();
    }

    /** The list of the tab at this index (待检测, 待审核, 不通过). */
    private static RecyclerView tabList(CheckTodoTabActivity tabs, int index) {
        // Every rv_status_list under the window is gathered in depth-first order and the index-th
        // one is returned; if there are fewer lists, an IndexOutOfBoundsException is thrown.
        List<RecyclerView> lists = new ArrayList<>();
        collect(tabs.getWindow().getDecorView(), lists);
        return lists.get(index);
    }

    private static void collect(View view, List<RecyclerView> lists) {
        // A view is checked before its children, so the lists come out in layout order.
        if (view.getId() == R.id.rv_status_list) {
            lists.add((RecyclerView) view);
        }
        // The instanceof test ends the walk at leaf views, which have no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    @SuppressWarnings("unchecked")
    private static int row(RecyclerView list, String name) {
        BaseListAdapter<FoodCheckResultListBeanApi.RowBean> adapter = (BaseListAdapter<FoodCheckResultListBeanApi.RowBean>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).sampleName.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens a fresh tab screen and moves its pager to the given tab; waiting for that tab's list
     * to load is left to the caller.
     */
    private static CheckTodoTabActivity openTodo(int tab) {
        CheckTodoTabActivity tabs = start(CheckTodoTabActivity.class, new Intent());
        ((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.vp_viewpager)).setCurrentItem(tab);
        return tabs;
    }

    private static void enterResult(FoodSampleCheckResultRecordActivity screen) {
        // the entry form: the earlier results above it hold views of the same ids
        View record = screen.findViewById(R.id.ll_check_result_record);
        record.findViewById(R.id.tv_check_method).performClick();
        // Each choice opens a picker dialog, and the test waits for the wanted option because the
        // options can arrive after the dialog shows.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "酶抑制率法") != null);
        clickInDialog("酶抑制率法");
        record.findViewById(R.id.tv_select_pro).performClick();
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "二氧化硫") != null);
        clickInDialog("二氧化硫");
        ((EditText) record.findViewById(R.id.et_check_result)).setText("0.01g/kg");
        // The conclusion picker comes after the typed result, and submit then asks for
        // confirmation before saving.
        record.findViewById(R.id.tv_check_conslusion).performClick();
        clickInDialog("阴性");
        record.findViewById(R.id.btn_submit).performClick();
        clickInDialog("确定");
    }

    @Test
    public void aResultForAWaitingSampleMovesItToWaitingVerify() throws Exception {
        signIn("13800000001", "123456");
        saveSample("白菜", null);
        CheckTodoTabActivity tabs = openTodo(0);
        RecyclerView waiting = tabList(tabs, 0);
        // The new sample must first appear in the waiting list.
        waitFor(() -> row(waiting, "白菜") >= 0);
        waitFor(() -> texts(tabs.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("待检测(")));
        // The waiting tab's title, which includes its count, is kept so a later title can be
        // compared with it.
        String waitingTitle = texts(tabs.getWindow().getDecorView()).stream().filter(t -> t.startsWith("待检测(")).findFirst().get();
        clickItem(waiting, row(waiting, "白菜"));
        enterResult(next(tabs, FoodSampleCheckResultRecordActivity.class));
        // A stored checkStatus of 0 is what the test expects once a result is entered.
        waitFor(() -> "0".equals(serverSample("白菜").get("checkStatus").getAsString()));

        // A new tab screen on the review tab must list the sample, and the waiting title must no
        // longer match the saved one, which shows its count changed.
        CheckTodoTabActivity again = openTodo(1);
        waitFor(() -> row(tabList(again, 1), "白菜") >= 0);
        waitFor(() -> texts(again.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("待检测(") && !t.equals(waitingTitle)));
    }

    /**
     * Scrolls the named row into view, waits for its holder to be laid out, then taps that row's
     * delete control. The position is looked up again at each step, so a change in the rows does
     * not send the tap to the wrong row.
     */
    private static void deleteRow(RecyclerView list, String name) {
        list.scrollToPosition(row(list, name));
        waitFor(() -> list.findViewHolderForAdapterPosition(row(list, name)) != null);
        list.findViewHolderForAdapterPosition(row(list, name)).itemView.findViewById(R.id.tv_del).performClick();
    }

    @Test
    public void aWaitingSampleIsDeletedByItsSamplerOnly() throws Exception {
        signIn("13800000001", "123456");
        saveSample("芹菜", null);
        // This sample names a different signer from the one saveSample uses, and its fixed id K2
        // keeps it apart from the generated ids.
        post("extend/kjsampleApp/saveSample", "{\"insertType\":\"1\",\"sampleVo\":{\"sampleId\":\"K2\",\"sampleName\":\"韭菜\","
                + "\"entName\":\"幸福小吃店\",\"sampleSignName\":\"李四\",\"sampleDate\":\"2026-12-01 09:00:00\"}}");
        RecyclerView waiting = tabList(openTodo(0), 0);
        waitFor(() -> row(waiting, "韭菜") >= 0 && row(waiting, "芹菜") >= 0);
        // Deleting another signer's sample must be refused with a toast.
        deleteRow(waiting, "韭菜");
        waitFor(() -> "只有当前记录的抽样人员才能删除".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting one's own sample asks for confirmation. After that, the server and the list
        // both lose it while the other sample stays.
        deleteRow(waiting, "芹菜");
        clickInDialog("确定");
        waitFor(() -> server.appSamples().stream().noneMatch(s -> s.get("sampleName").getAsString().equals("芹菜")));
        waitFor(() -> row(waiting, "芹菜") < 0 && row(waiting, "韭菜") >= 0);
    }

    /**
     * Opens the review tab, waits for the named sample and opens its review screen from its row.
     */
    private static FoodSampleCheckResultVerifyActivity openVerify(String name) {
        CheckTodoTabActivity tabs = openTodo(1);
        RecyclerView verify = tabList(tabs, 1);
        waitFor(() -> row(verify, name) >= 0);
        clickItem(verify, row(verify, name));
        return next(tabs, FoodSampleCheckResultVerifyActivity.class);
    }

    @Test
    public void passRemovesAResultAndFailNeedsAReasonThenANewResultIsSaved() throws Exception {
        signIn("13800000001", "123456");
        // Both samples are saved with a result (insertType 3), so they are listed on the review
        // tab.
        saveSample("猪肉", "2");
        saveSample("豆腐", "1");

        FoodSampleCheckResultVerifyActivity pass = openVerify("猪肉");
        pass.findViewById(R.id.tv_verify_result).performClick();
        clickInDialog("通过");
        pass.findViewById(R.id.btn_submit).performClick();
        clickInDialog("确定");
        // Passing review sets checkStatus 1 on the server.
        waitFor(() -> "1".equals(serverSample("猪肉").get("checkStatus").getAsString()));
        CheckTodoTabActivity tabs = openTodo(1);
        waitFor(() -> tabList(tabs, 1).getAdapter().getItemCount() > 0 || row(tabList(tabs, 1), "猪肉") < 0);
        // The passed sample must no longer appear on the review tab.
        assertEquals(-1, row(tabList(tabs, 1), "猪肉"));

        FoodSampleCheckResultVerifyActivity fail = openVerify("豆腐");
        fail.findViewById(R.id.tv_verify_result).performClick();
        clickInDialog("不通过");
        fail.findViewById(R.id.btn_submit).performClick();
        // Submitting a failing review without a reason is stopped by a toast asking for one.
        waitFor(() -> "请输入审核原因".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) fail.findViewById(R.id.et_verify_reason)).setText("甲醛超标");
        fail.findViewById(R.id.btn_submit).performClick();
        clickInDialog("确定");
        // With a reason given, the failed review sets checkStatus 2.
        waitFor(() -> "2".equals(serverSample("豆腐").get("checkStatus").getAsString()));

        CheckTodoTabActivity failed = openTodo(2);
        RecyclerView noPass = tabList(failed, 2);
        // The failed sample is listed on the third tab, where a new result can be entered for it.
        waitFor(() -> row(noPass, "豆腐") >= 0);
        clickItem(noPass, row(noPass, "豆腐"));
        enterResult(next(failed, FoodSampleCheckResultRecordActivity.class));
        // A new result puts the sample back to checkStatus 0 and replaces testResult with the
        // value just typed.
        waitFor(() -> "0".equals(serverSample("豆腐").get("checkStatus").getAsString()));
        assertEquals("0.01g/kg", serverSample("豆腐").get("testResult").getAsString());
    }

    @Test
    public void loadMoreStopsOnTheLastPage() throws Exception {
        signIn("13800000001", "123456");
        // Twelve samples without results are added to the waiting list, which this test needs to
        // be longer than one page of ten.
        for (int i = 0; i < 12; i++) {
            saveSample("样品" + i, null);
        }
        // The expected waiting total is counted on the server as the samples whose testConclusion
        // is 0, which includes any stored before this test.
        long waiting = server.appSamples().stream().filter(s -> "0".equals(s.get("testConclusion").getAsString())).count();
        CheckTodoTabActivity tabs = openTodo(0);
        RecyclerView list = tabList(tabs, 0);
        // The first page holds ten rows.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        WaitingCheckListFragment fragment = null;
        // The fragment is found by type among the screen's fragments so that its load-more and
        // refresh handlers can be called directly.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof WaitingCheckListFragment) {
                fragment = (WaitingCheckListFragment) f;
            }
        }
        // The adapter is kept across the refresh, so the later wait assumes the fragment reuses
        // the same adapter instance.
        BaseListAdapter<?> adapter = (BaseListAdapter<?>) list.getAdapter();
        fragment.onLoadMore(tabs.findViewById(R.id.rl_status_refresh));
        // Loading more adds the second page, capped at twenty rows. With 12 waiting, the list
        // reaches 12 and the last-page flag is set; with 25 waiting, it reaches 20 and the flag
        // stays clear.
        waitFor(() -> adapter.getItemCount() == Math.min(20, waiting));
        assertEquals(waiting <= 20, adapter.isLastPage());
        // Confirms the data really spanned two pages; otherwise the load-more check would prove
        // nothing.
        assertTrue(waiting > 10);
        // a refresh starts a list that loads more again
        fragment.onRefresh(tabs.findViewById(R.id.rl_status_refresh));
        // Refresh drops back to the first ten rows and clears the last-page flag.
        waitFor(() -> adapter.getItemCount() == 10 && !adapter.isLastPage());
    }

    @Test
    public void aSampleNumberWithSpacesAroundItFindsItsSample() throws Exception {
        signIn("13800000001", "123456");
        // The fixed id is the one searched for below, and the second sample keeps the list from
        // holding only the match.
        post("extend/kjsampleApp/saveSample", "{\"insertType\":\"1\",\"sampleVo\":{\"sampleId\":\"K36020261201000000001\",\"sampleName\":\"油麦菜\","
                + "\"entName\":\"幸福小吃店\",\"sampleSignName\":\"王芳\",\"sampleDate\":\"2026-12-01 09:00:00\"}}");
        saveSample("生菜", null);
        RecyclerView waiting = tabList(openTodo(0), 0);
        waitFor(() -> row(waiting, "生菜") >= 0);
        // The query keeps spaces around the id. Exactly one row, the matching sample, is expected,
        // so the search must ignore those spaces.
        searchIn(waiting, " K36020261201000000001 ");
        waitFor(() -> waiting.getAdapter().getItemCount() == 1 && row(waiting, "油麦菜") == 0);
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnResultAndReview() {
        // A bare activity gives the adapters a context without needing any screen of the app.
        android.content.Context screen = org.robolectric.Robolectric.setupActivity(android.app.Activity.class);
        FoodSampleCheckResultAdapter results = new FoodSampleCheckResultAdapter(screen);
        // The first result failed review and has a reason and a reviewer; the second has neither.
        // Any text left over from the first would therefore show on the reused row.
        results.setData(java.util.Arrays.asList(new com.google.gson.Gson().fromJson("[{\"testConclusion\":\"1\",\"checkStatus\":\"2\",\"updateTime\":\"2026-12-01 10:00:00\","
                + "\"checkRemarks\":\"甲醛超标\",\"checkMember\":\"李四\"},{\"testConclusion\":\"0\",\"checkStatus\":\"0\",\"updateTime\":\"2026-12-02 10:00:00\"}]",
                FoodSampleCheckResultApi.RowBean[].class)));
        RecyclerView.ViewHolder row = secondOnFirstsRow(results, screen);
        // Every field of the second item that has no value must read --, with none of the first
        // item's text left.
        assertEquals(java.util.Arrays.asList("--", "--", "--"), java.util.Arrays.asList(text(row, R.id.tv_check_conslusion),
                text(row, R.id.tv_verify_reason), text(row, R.id.tv_verfy_man)));

        // WaitingCheckAdapter is built with its flag set to true and given two samples with
        // different conclusions.
        WaitingCheckAdapter failed = new WaitingCheckAdapter(screen, true);
        failed.setData(java.util.Arrays.asList(new com.google.gson.Gson().fromJson("[{\"testConclusion\":\"1\",\"sampleId\":\"K1\",\"sampleDate\":\"2026-12-01 09:00:00\"},"
                + "{\"testConclusion\":\"0\",\"sampleId\":\"K2\",\"sampleDate\":\"2026-12-01 09:00:00\"}]", FoodCheckResultListBeanApi.RowBean[].class)));
        row = secondOnFirstsRow(failed, screen);
        // The second sample's result must read -- after the first sample, with conclusion 1, used
        // the same view.
        assertEquals("--", text(row, R.id.tv_result));
    }

    /** Binds the second item on the row the first was shown in, as a scrolled list reuses it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static RecyclerView.ViewHolder secondOnFirstsRow(RecyclerView.Adapter adapter, android.content.Context screen) {
        // Creates one holder of view type 0 under a throwaway FrameLayout parent, then binds items
        // 0 and 1 to it in turn. The holder is returned as item 1 left it.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(screen), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        return row;
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        // Reads the text of the TextView with this id in the row.
        return ((android.widget.TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
