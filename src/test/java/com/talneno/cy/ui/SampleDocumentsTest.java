/*
 * Robolectric tests of the sample notice, feedback and sheet screens, and of the plural and single
 * select pages. savedRecord posts one product sample to the server and returns its id. open starts
 * a screen and waits until a given text shows that the record has loaded. save taps the save icon;
 * pictures counts what lands in the public Pictures folder, and assertTablesDrawn checks that each
 * picture there has real height. The select tests build a bare caller activity, pass three fixed
 * choices and read the result intent.
 */
package com.talneno.cy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talneno.cy.R;
import com.talneno.cy.ServerTest;
import com.talneno.cy.ui.activity.SampleFeedbackActivity;
import com.talneno.cy.ui.activity.SampleNoticeActivity;
import com.talneno.cy.ui.activity.SampleSheetActivity;
import com.talneno.cy.ui.activity.common.PluralSelectActivity;
import com.talneno.cy.ui.activity.common.SelectPageActivity;
import com.talneno.cy.ui.vo.SelectVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SampleDocumentsTest extends ServerTest {

    /** A saved product sample; returns its record id. */
    private static String savedRecord() throws Exception {
        signIn("13800000001", "123456");
        // Saves the sample directly through the API, so each document screen has a record to load
        // without going through the form.
        post("extend/kjsample/save", "{\"sampleVo\":{\"sampleId\":\"KJ36020261203101500001\",\"sampleName\":\"苹果\","
                + "\"entName\":\"鲜果超市\",\"sampleEntName\":\"幸福餐厅\",\"sampleDate\":\"2026-12-03 10:15:00\","
                + "\"sampleBatch\":\"B20260002\",\"remarks\":\"冷藏保存\",\"sampleType\":\"食用农产品\"},\"kzVo\":{\"taskSource\":\"1\"}}");
        // Reads the id that the server assigned, taking it from the first of its kj samples.
        return server.kjSamples().get(0).get("id").getAsString();
    }

    private static int pictures() {
        // listFiles returns null when the folder does not exist yet; that counts as zero pictures.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        return files == null ? 0 : files.length;
    }

    /** Every saved picture is a drawn table, not a blank strip. */
    private static void assertTablesDrawn() {
        for (File file : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()) {
            // A picture 30 pixels tall or less counts as a blank strip. The file name is the
            // failure message, so the bad file is named.
            assertTrue(file.getName(), android.graphics.BitmapFactory.decodeFile(file.getPath()).getHeight() > 30);
        }
    }

    /** Taps save; the click guard of the bound views opens again once the looper runs. */
    private static void save(Activity activity) {
        activity.findViewById(R.id.iv_save).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns only after the text `shown` appears in the window, which means the record's data has
     * been bound.
     */
    private static <A extends Activity> A open(Class<A> clazz, Intent intent, String shown) {
        A activity = start(clazz, intent);
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains(shown));
        return activity;
    }

    @Test
    public void noticeShowsTheRecordAndSavesTwoImages() throws Exception {
        String id = savedRecord();
        SampleNoticeActivity notice = open(SampleNoticeActivity.class, SampleNoticeActivity.createIntent(context(), id), "苹果");
        List<String> texts = texts(notice.getWindow().getDecorView());
        // The sampling date is shown both split into year, month and day and written out in full.
        assertTrue(texts.containsAll(Arrays.asList("鲜果超市", "幸福餐厅", "2026", "12", "03", "2026年12月03日")));
        int before = pictures();
        save(notice);
        // The notice writes two images for one save; counting against `before` ignores pictures
        // left by earlier saves.
        assertEquals(before + 2, pictures());
        assertTablesDrawn();
    }

    @Test
    public void feedbackAndSheetShowTheRecordAndSaveOneImageEach() throws Exception {
        String id = savedRecord();
        SampleFeedbackActivity feedback = open(SampleFeedbackActivity.class, SampleFeedbackActivity.createIntent(context(), id), "苹果");
        assertTrue(texts(feedback.getWindow().getDecorView()).contains("幸福餐厅"));
        int before = pictures();
        save(feedback);
        assertEquals(before + 1, pictures());

        SampleSheetActivity sheet = open(SampleSheetActivity.class, SampleSheetActivity.newIntent(context(), id), "苹果");
        assertTrue(texts(sheet.getWindow().getDecorView()).containsAll(Arrays.asList("B20260002", "冷藏保存")));
        save(sheet);
        // One more image from the sheet makes two since `before`: one from the feedback screen and
        // one from the sheet.
        assertEquals(before + 2, pictures());
        assertTablesDrawn();
    }

    /**
     * Label and value pairs; the tests look for the values in the result intent and the labels
     * where they are returned.
     */
    private static final List<SelectVo> CHOICES = Arrays.asList(new SelectVo("蔬菜", "01"), new SelectVo("水果", "02"), new SelectVo("肉类", "03"));

    @Test
    public void pluralSelectReturnsTheTickedOnesAndRefusesNone() {
        // A plain activity that only serves as the context for building the select intents.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PluralSelectActivity select = start(PluralSelectActivity.class, PluralSelectActivity.createIntent(caller, "样品类别", CHOICES));
        // Confirming with nothing ticked shows a toast and returns no result.
        select.getTitleBar().getRightView().performClick();
        waitFor(() -> "请至少选择一项".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = select.findViewById(R.id.mRecyclerView);
        clickItem(list, 0);
        clickItem(list, 2);
        select.getTitleBar().getRightView().performClick();
        Intent result = shadowOf(select).getResultIntent();
        // Rows 0 and 2 are ticked, so their values come back in list order: "01" then "03".
        assertEquals(Arrays.asList("01", "03"), result.getStringArrayListExtra("value"));
        assertEquals(Arrays.asList("蔬菜", "肉类"), result.getStringArrayListExtra("label"));
    }

    @Test
    public void singleSelectMarksTheGivenIndexAndReturnsTheTappedOne() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 is passed in as the current choice, so row 1 starts out marked.
        SelectPageActivity select = start(SelectPageActivity.class, SelectPageActivity.createIntentWithIndex(caller, "样品类别", CHOICES, 1));
        RecyclerView list = select.findViewById(R.id.mRecyclerView);
        // Waits until RecyclerView has laid out row 1, so that its view holder exists.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_select_check).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select_check).getVisibility());
        // A single tap returns its choice at once, with no confirm step; the result holds the
        // name, the id and the whole SelectVo.
        clickItem(list, 2);
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("肉类", result.getStringExtra("name"));
        assertEquals("03", result.getStringExtra("id"));
        assertEquals("03", ((SelectVo) result.getSerializableExtra("vo")).getValue());
    }
}
