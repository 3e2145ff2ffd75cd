/*
 * Checks label printing from the quick check tab screen over a Bluetooth printer simulated with
 * Robolectric shadows. Before each test, a single bonded device is set up, and the shared
 * connection and the cached printer entry are reset. connect then picks that device in the device
 * list, drains its socket, and hands the list's result back to the tab screen. Labels are read
 * from the bytes the connection records as sent, decoded as GBK text.
 */
package com.talneno.cy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talneno.cy.R;
import com.talneno.cy.ServerTest;
import com.talneno.cy.ui.activity.BluetoothDeviceListActivity;
import com.talneno.cy.ui.activity.FoodQuickCheckTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Collections;

import app.manager.CacheManager;
import printer.sdk.core.connection.BluetoothConnection;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest extends ServerTest {

    @Before
    public void pairPrinter() {
        // Both runtime Bluetooth permissions are granted so that listing and connecting are not
        // stopped by permission checks.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("MPT-II-BQ-01");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The fake device is the only bonded one, so the device list is expected to show exactly
        // one row.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        // The connection is a single instance reached through getInstance. It is disconnected and
        // its record of sent bytes emptied here so that one test's state does not carry into the
        // next.
        BluetoothConnection.getInstance().disconnect();
        BluetoothConnection.getInstance().clearSentBytes();
        // An empty cached entry means no printer was saved before.
        CacheManager.getInstance().putString("AISINO_BLUETOOTH", "");
    }

    /** Connects the tab screen to the paired printer through the device list. */
    private static FoodQuickCheckTabActivity connect() throws Exception {
        FoodQuickCheckTabActivity tabs = start(FoodQuickCheckTabActivity.class, new Intent());
        // The title bar's right view opens the device list for a result.
        tabs.getTitleBar().getRightView().performClick();
        Intent listIntent = startedForResult(tabs, BluetoothDeviceListActivity.class);
        BluetoothDeviceListActivity devices = start(BluetoothDeviceListActivity.class, listIntent);
        RecyclerView rows = devices.findViewById(R.id.rv_list);
        // The list fills with the bonded device asynchronously.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_recycleview_item).performClick();
        // A non-empty cache entry is taken as the sign that connecting has finished.
        waitFor(() -> !CacheManager.getInstance().getString("AISINO_BLUETOOTH", "").isEmpty());
        // The socket is read only once connecting has finished, so draining starts here, before
        // the tab screen gets the list's result.
        drainPrinterSocket();
        // The list's result is handed back to the tab screen, as it would be on returning from the
        // list.
        shadowOf(tabs).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(devices).getResultIntent());
        return tabs;
    }

    /** Reads what the printer receives, as the device would. */
    private static void drainPrinterSocket() throws Exception {
        // The connection's private socket field is read by reflection to reach its shadow's output
        // sink.
        Field field = BluetoothConnection.class.getDeclaredField("socket");
        field.setAccessible(true);
        InputStream sink = shadowOf((BluetoothSocket) field.get(BluetoothConnection.getInstance())).getOutputStreamSink();
        // The reader loops until the stream ends, when read returns -1, or until reading fails.
        Thread reader = new Thread(() -> {
            try {
                while (sink.read() >= 0) {
                    // the printer takes every byte
                }
            } catch (java.io.IOException ignored) {
                // closed
            }
        });
        // As a daemon thread, the reader does not keep the JVM running once the tests end.
        reader.setDaemon(true);
        reader.start();
    }

    /** Taps the QR code of the newest record on the records tab and prints it from the dialog. */
    private static void printNewestLabel(FoodQuickCheckTabActivity tabs) {
        ((ViewPager) tabs.findViewById(R.id.vp_viewpager)).setCurrentItem(1);
        // A one-element array lets the polling lambda store the list it found.
        RecyclerView[] records = new RecyclerView[1];
        // Index 1 picks the second status list in the window, which is used as the records list.
        // The wait also requires at least one row.
        waitFor(() -> (records[0] = (RecyclerView) find(tabs, 1)) != null && records[0].getAdapter().getItemCount() > 0);
        records[0].scrollToPosition(1);
        // The row must be laid out before its QR icon can be tapped.
        waitFor(() -> records[0].findViewHolderForAdapterPosition(1) != null);
        records[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_qrcode).performClick();
        // Pressing OK in the dialog asks for the print.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_custom_ok).performClick();
        // Idling the main looper runs work posted by the button before the test reads the sent
        // bytes.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns the index-th status list, or null when there are fewer lists, so it can be polled
     * until the page is attached.
     */
    private static android.view.View find(Activity activity, int index) {
        java.util.List<android.view.View> lists = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), lists);
        return lists.size() > index ? lists.get(index) : null;
    }

    private static void collect(android.view.View view, java.util.List<android.view.View> lists) {
        if (view.getId() == R.id.rv_status_list) {
            lists.add(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            collect(((android.view.ViewGroup) view).getChildAt(i), lists);
        }
    }

    /**
     * Every call saves the same fixed id; only the enterprise name varies, and it may be empty.
     */
    private static void saveSample(String entName) throws Exception {
        post("extend/kjsampleApp/saveSample", "{\"insertType\":\"1\",\"sampleVo\":{\"sampleId\":\"K36020261201090000777\","
                + "\"sampleName\":\"韭菜\",\"entName\":\"" + entName + "\",\"sampleSignName\":\"王芳\",\"sampleDate\":\"2026-12-01 09:00:00\"}}");
    }

    @Test
    public void connectingCachesThePrinterAndTheTabScreenRestoresIt() throws Exception {
        signIn("13800000001", "123456");
        connect();
        assertTrue(BluetoothConnection.getInstance().isConnected());
        // The cached entry must contain the device's name.
        assertTrue(CacheManager.getInstance().getString("AISINO_BLUETOOTH", "").contains("MPT-II-BQ-01"));
        FoodQuickCheckTabActivity again = start(FoodQuickCheckTabActivity.class, new Intent());
        // A new tab screen reads the cache and tags its title icon with the connecting drawable.
        assertEquals(R.drawable.ic_printer_connecting, again.getTitleBar().getRightView().getTag());
    }

    @Test
    public void printingOnAConnectedScreenSendsTheSampleLabel() throws Exception {
        signIn("13800000001", "123456");
        saveSample("幸福小吃店");
        FoodQuickCheckTabActivity tabs = connect();
        printNewestLabel(tabs);
        // The sent bytes are decoded as GBK so that the Chinese fields can be matched.
        String label = new String(BluetoothConnection.getInstance().getSentBytes(), Charset.forName("GBK"));
        assertTrue(label.contains("K36020261201090000777"));
        assertTrue(label.contains("韭菜"));
        assertTrue(label.contains("幸福小吃店"));
        // The label must also include the PRINT 1,1 command text.
        assertTrue(label.contains("PRINT 1,1"));
    }

    @Test
    public void aSampleWithNoEnterpriseNamePrintsItsLabel() throws Exception {
        signIn("13800000001", "123456");
        saveSample("");
        printNewestLabel(connect());
        // With DOTALL mode, the label must contain the enterprise field's caption closed by a
        // quote and followed by whitespace, so an empty name still yields the field.
        assertTrue(new String(BluetoothConnection.getInstance().getSentBytes(), Charset.forName("GBK")).matches("(?s).*\"被抽样单位：\"\\s.*"));
    }

    @Test
    public void withoutAPrinterTheDialogShowsAndNothingIsWritten() throws Exception {
        signIn("13800000001", "123456");
        saveSample("幸福小吃店");
        FoodQuickCheckTabActivity tabs = start(FoodQuickCheckTabActivity.class, new Intent());
        printNewestLabel(tabs);
        // Without a connection, the print shows a not-connected dialog and the connection records
        // no sent bytes.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("蓝牙打印机未连接"));
        assertEquals(0, BluetoothConnection.getInstance().getSentBytes().length);
    }

    @Test
    public void disconnectingOnLeavingClearsTheCache() throws Exception {
        signIn("13800000001", "123456");
        FoodQuickCheckTabActivity tabs = connect();
        // Leaving the screen asks whether to disconnect. Choosing to disconnect closes the
        // connection, empties the cached entry and finishes the screen.
        tabs.onBackPressed();
        clickInDialog("断开");
        assertFalse(BluetoothConnection.getInstance().isConnected());
        assertEquals("", CacheManager.getInstance().getString("AISINO_BLUETOOTH", null));
        assertTrue(tabs.isFinishing());
    }
}
