/*
 * Hosts a three-page to-do screen for quick food checks and prints sample labels on a Bluetooth
 * label printer. initView builds the pages and the tab strip, and initData fills the tabs and
 * restores printer state from a cached device entry. The ViewPager and TabAdapter callbacks keep
 * the highlighted tab and the shown page in step. The right title-bar icon opens a device list,
 * and onDeviceSelected then sets or clears printerConnection, deviceType, deviceMac and
 * isPrinterConnected. A QrCodeInfo received through onPrintEvent goes to printSample, which warns
 * or draws the small label, and onBackPressed offers to drop the connection and clear the cache.
 */
package com.talneno.cy.ui.activity;

import printer.sdk.core.util.PrinterUtils;
import printer.sdk.core.PrinterPort;
import printer.sdk.core.connection.BluetoothConnection;
import printer.sdk.core.label.LabelPrinter;
import app.frame.listener.FrameDataListener;
import com.gyf.immersionbar.ImmersionBar;
import timber.log.Timber;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.base.BaseAppFragment;
import app.event.BindEventBus;
import app.event.QrCodeInfo;
import app.manager.CacheManager;
import app.ui.adapter.TabAdapter;
import app.ui.dialog.ConfirmDialog;
import app.ui.fragment.NoPassListFragment;
import app.ui.fragment.WaitingCheckListFragment;
import app.ui.fragment.WaitingVerifyListFragment;

import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.widget.layout.NestedViewPager;
import com.talneno.cy.R;
import com.talneno.cy.ui.bean.DeviceScanBean;

import lib.base.BaseDialog;
import app.base.common.FragmentPageAdapter;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


/**
 * Screen state falls into two groups. The views and adapters are set up once in initView. The
 * printer fields are changed by initData, onDeviceSelected and onBackPressed and read by the print
 * methods. The class serves both as the ViewPager page-change listener and as the TabAdapter
 * tab-click listener.
 */
@BindEventBus
public final class CheckTodoTabActivity extends BaseActivity implements TabAdapter.OnTabClickListener, ViewPager.OnPageChangeListener {

    private TitleBar titleBar;

    private RecyclerView recyclerView;

    private NestedViewPager viewPager;

    /**
     * Tab strip whose item positions are used directly as ViewPager page indexes, so its items
     * must stay in the same order as the pages in pageAdapter.
     */
    private TabAdapter tabAdapter;

    /**
     * Holds the three fragments in the order they are added in initView; that order must match the
     * order of the tab titles added in initData.
     */
    private FragmentPageAdapter<BaseAppFragment<?>> pageAdapter;

    /**
     * Replaced on every print call by a new LabelPrinter built over printerConnection, so each
     * label starts from a fresh instance that follows the current connection.
     */
    private LabelPrinter labelPrinter;

    /**
     * Obtained from BluetoothConnection.getInstance() in initData and null until then;
     * onBackPressed tests it and getBluetoothConnection returns it.
     */
    private BluetoothConnection bluetoothConnection;

    /**
     * The port the label printer writes to. It is null until a printer is accepted, and from then
     * on it refers to the same object as bluetoothConnection.
     */
    private PrinterPort printerConnection;
    /**
     * Either empty or "MPT". It becomes "MPT" only when the device name contains the expected
     * model string, and a non-connecting device-list result resets it to empty.
     */
    private String deviceType;
    /**
     * Address of the selected printer, taken from the cache in initData or from the device-list
     * result, and reset to empty when the result is not "connecting".
     */
    private String deviceMac;
    /**
     * This flag is the only gate for printing. It is set when a matching cached device is found
     * with isConnected() true, or when the device list reports "connecting".
     */
    private boolean isPrinterConnected = false;

    /**
     * Starts this screen with an explicit intent that carries no extras, so all printer state
     * comes from the cache and from later device-list results.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CheckTodoTabActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_food_quick_check_tab;
    }

    /**
     * Binds the three views; initView calls it first because every later step there dereferences
     * these fields.
     */
    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        recyclerView = findViewById(R.id.rv_tab);
        viewPager = findViewById(R.id.vp_viewpager);
    }

    /**
     * The pages are built before the tab strip, so the ViewPager already has its listener while
     * tabAdapter is still null, and onPageSelected guards against that window. The icon starts as
     * unconnected, and initData may switch it.
     */
    @Override
    public void initView() {
        initViews();
        titleBar.setTitle("快速检测待办");
        setRightIcon(R.drawable.ic_printer_unconnected);
        pageAdapter = new FragmentPageAdapter<>(this);
        // The order of these adds fixes page indexes 0, 1 and 2, which onTabClick and
        // onPageSelected treat as tab positions.
        pageAdapter.add(WaitingCheckListFragment.newInstance(), "待检测");
        pageAdapter.add(WaitingVerifyListFragment.newInstance(), "待审核");
        pageAdapter.add(NoPassListFragment.newInstance(), "不通过");
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(this);
        // With three pages, a limit of two keeps both other pages within range from any position,
        // so the ViewPager holds all three at once.
        viewPager.setOffscreenPageLimit(2);
        // The tab adapter gets its titles only in initData, so the strip is empty between these
        // two steps.
        tabAdapter = new TabAdapter(this);
        recyclerView.setAdapter(tabAdapter);

        ImmersionBar.setTitleBar(this, titleBar);
    }

    /**
     * Fills the tab titles, sets the tab listener and then tries to restore a printer from the
     * cached device entry. Nothing is restored when the entry is empty, when it parses to null or
     * when isConnected() is false; in the last case only deviceMac is filled.
     */
    @Override
    public void initData() {
        tabAdapter.addItem("待检测");
        tabAdapter.addItem("待审核");
        tabAdapter.addItem("不通过");
        tabAdapter.setOnTabClickListener(this);
        bluetoothConnection = BluetoothConnection.getInstance();
        // Both strings are reset first, so a missing or unusable cache entry leaves them empty
        // rather than null.
        this.deviceMac = "";
        this.deviceType = "";
        // The device is stored as JSON under a fixed key. onBackPressed writes an empty string to
        // the same key, which makes this branch skip on the next start.
        String deviceJson = CacheManager.getInstance().getString("AISINO_BLUETOOTH", "");
        if (!TextUtils.isEmpty(deviceJson)) {
            Gson gson = new Gson();
            // Gson returns null for a JSON literal null, and the next check handles that; text
            // that is not valid JSON makes fromJson throw, and no handler here catches it.
            DeviceScanBean deviceScanBean = gson.fromJson(deviceJson, DeviceScanBean.class);
            if (deviceScanBean != null) {
                // The connection state is taken from the shared BluetoothConnection, not from the
                // cached device, so a cache entry without a live connection leaves the print gate
                // closed.
                boolean isConnected = bluetoothConnection.isConnected();
                // deviceMac is taken from the cache even when isConnected() returns false. The
                // printer is marked connected only when isConnected() is true and the name
                // contains "MPT-II-BQ".
                deviceMac = deviceScanBean.getMacAddress();
                if (isConnected) {
                    Timber.d("连接标拓打印机....");
                    // The name must be non-empty and contain the model string. A connected device
                    // with any other name leaves isPrinterConnected false and the icon
                    // unconnected.
                    if (!TextUtils.isEmpty(deviceScanBean.getDeviceName()) && deviceScanBean.getDeviceName().contains("MPT-II-BQ")) {
                        deviceType = "MPT";
                        setRightIcon(R.drawable.ic_printer_connecting);
                        isPrinterConnected = true;
                        // From here printerConnection and bluetoothConnection are the same object,
                        // which printSmallLabel later passes to LabelPrinter.create.
                        printerConnection = bluetoothConnection;
                        // Decodes data received from the printer; the text is not used
                        printerConnection.setFrameDataListener(new FrameDataListener() {
                            @Override
                            public void onData(byte[] data) {
                                try {
                                    // The length from PrinterUtils.getValidLength must not exceed data.length, or
                                    // arraycopy throws IndexOutOfBoundsException.
                                    byte[] tmp = new byte[PrinterUtils.getValidLength(data)];
                                    System.arraycopy(data, 0, tmp, 0, tmp.length);
                                    new String(tmp, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Handles the result of the device list started from onRightClick. A null intent, or a missing
     * or empty "isConnecting" extra, changes nothing. "connecting" adopts bluetoothConnection as
     * the printer, and any other value resets the icon and the three printer fields.
     */
    private void onDeviceSelected(int resultCode, Intent data) {
        if (data != null) {
            String isConnectingStr = data.getStringExtra("isConnecting");
            if (!TextUtils.isEmpty(isConnectingStr)) {
                // Only the exact string "connecting" counts; any other non-empty value takes the
                // disconnect branch.
                boolean isConnecting = isConnectingStr.equals("connecting");
                if (isConnecting) {
                    setRightIcon(R.drawable.ic_printer_connecting);
                    String deviceName = data.getStringExtra("deviceName");
                    // The print gate opens for any connecting device, but deviceType changes only
                    // on a name match. A device with a different name therefore keeps whatever
                    // deviceType was set before.
                    isPrinterConnected = true;
                    if (!TextUtils.isEmpty(deviceName) && deviceName.contains("MPT-II-BQ")) {
                        deviceType = "MPT";
                    }
                    // getStringExtra returns null when the extra is absent, so deviceMac may be
                    // null on this path, unlike the empty string used elsewhere.
                    deviceMac = data.getStringExtra("deviceMac");
                    // bluetoothConnection is assigned only in initData, so this path assumes
                    // initData has already run; otherwise the listener call below would be made on
                    // null.
                    printerConnection = bluetoothConnection;
                    // Decodes data received from the printer; the text is not used
                    printerConnection.setFrameDataListener(new FrameDataListener() {

                        @Override
                        public void onData(byte[] data) {
                            try {
                                byte[] tmp = new byte[PrinterUtils.getValidLength(data)];
                                System.arraycopy(data, 0, tmp, 0, tmp.length);
                                new String(tmp, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    getTitleBar().setRightIcon(R.drawable.ic_printer_unconnected);
                    this.deviceType = "";
                    this.deviceMac = "";
                    this.isPrinterConnected = false;
                }
            }
        }
    }

    /**
     * Opens the device list. Its result comes back through the method reference to
     * onDeviceSelected, which receives the result code and the intent.
     */
    @Override
    public void onRightClick(View view) {
        startActivityForResult(new Intent(this, BluetoothDeviceListActivity.class), CheckTodoTabActivity.this::onDeviceSelected);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Called by the ViewPager after a swipe or a setCurrentItem call to move the tab highlight to
     * the page now shown. The null check covers callbacks that arrive before initView creates
     * tabAdapter, because the listener is registered first.
     */
    @Override
    public void onPageSelected(int position) {
        if (tabAdapter == null) {
            return;
        }

        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Changing the page here also leads to onPageSelected, which updates the tab highlight, so
     * this method leaves the adapter alone.
     */
    @Override
    public boolean onTabClick(RecyclerView recyclerView, int position) {
        viewPager.setCurrentItem(position);
        return true;
    }

    /**
     * Replaces the title at position by removing the item and inserting it again. The selected
     * index is read first and set again afterwards, so the highlight stays on the same tab: with
     * position 1 and selection 2, the selection ends as 2. position must be a valid tab index.
     */
    public void updateTabTitle(int position, String title) {
        int index = tabAdapter.getSelectedPosition();
        tabAdapter.removeItem(position);
        tabAdapter.addItem(position, title);
        tabAdapter.setSelectedPosition(index);
    }

    // Prints the sample label on 320x320 paper
    private void printSmallLabel(int count, QrCodeInfo label) {
        // labelPrinter is rebuilt from printerConnection on every print, so it follows the latest
        // connection set in initData or onDeviceSelected. The QR code sits at (110, 70), and the
        // column of four single characters at x 295 steps 40 apart from y 80 to 200. The two text
        // lines below start at y 225.
        labelPrinter = LabelPrinter.create(printerConnection, 0);
        // The drawing calls come between begin and print, in that order, and setup runs first on
        // each new instance. The setup arguments are passed as they stand.
        labelPrinter.setup(0, 200, 200, 320, 320, 1);
        labelPrinter.begin();
        // StringBuffer appends a null sampleCode as "null", so the first line is never empty.
        String codeLine = new StringBuffer().append(label.sampleCode).append("\n").toString();
        labelPrinter.printText(90, 50,
                LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                LabelPrinter.Multiple.MUL_1, codeLine);
        // The QR code holds label.qrContent with size argument 4 and error level L, and sits below
        // the code line drawn at y 50.
        labelPrinter.printQrCode(110, 70,
                LabelPrinter.ErrorLevel.LEVEL_L, 4, LabelPrinter.Rotation.ROTATION_0, label.qrContent);
        // Each of the four characters is printed by its own call at the same x, which forms a
        // vertical column to the right of the QR code. The first three use FONT_3 and the last
        // uses FONT_2.
        labelPrinter.printText(295, 80, LabelPrinter.FontType.FONT_3, LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1, LabelPrinter.Multiple.MUL_1, "食\n");
        labelPrinter.printText(295, 120, LabelPrinter.FontType.FONT_3, LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1, LabelPrinter.Multiple.MUL_1, "品\n");
        labelPrinter.printText(295, 160, LabelPrinter.FontType.FONT_3, LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1, LabelPrinter.Multiple.MUL_1, "快\n");
        labelPrinter.printText(295, 200, LabelPrinter.FontType.FONT_2, LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1, LabelPrinter.Multiple.MUL_1, "检\n");
        String nameLine = "样品名称：" + label.sampleName + "\n";
        // nameLine counts the prefix, the sample name and the trailing newline. The x origin moves
        // left as it grows so the line stays roughly centred. For sampleName "苹果" the text is
        // "样品名称：苹果\n", length 8, drawn at x 120. Past 15 characters it starts at x 5. A null
        // sampleName is appended as "null", giving length 10.
        if (nameLine.length() == 2) {
            labelPrinter.printText(170, 225,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 3) {
            labelPrinter.printText(160, 225,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 4) {
            labelPrinter.printText(145, 225,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 5) {
            labelPrinter.printText(130, 225,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 6) {
            labelPrinter.printText(140, 225,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 7) {
            labelPrinter.printText(130, 225,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 8) {
            labelPrinter.printText(120, 225,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 9) {
            labelPrinter.printText(110, 225,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 10) {
            labelPrinter.printText(100, 225,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 11) {
            labelPrinter.printText(90, 225,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 12) {
            labelPrinter.printText(80, 225,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 13) {
            labelPrinter.printText(70, 225,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 14) {
            labelPrinter.printText(60, 225,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 15) {
            labelPrinter.printText(50, 225,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else {
            // Reached when nameLine has 16 or more characters, that is a sampleName of 10 or more
            // characters; such a line always starts at x 5, whatever its length.
            labelPrinter.printText(5, 225,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        }
        String entLine = "被抽样单位：" + label.entName;
        // entLine has no trailing newline, and its prefix alone is 6 characters. A one-character
        // entName gives length 7 at x 130, and each extra character moves x 10 to the left, down
        // to 40 at length 16.
        if (entLine.length() <= 7) {
            // An empty entName gives entLine length 6, which also falls in this branch and prints
            // at x 130.
            labelPrinter.printText(130, 245,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 8) {
            labelPrinter.printText(120, 245,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 9) {
            labelPrinter.printText(110, 245,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 10) {
            labelPrinter.printText(100, 245,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 11) {
            labelPrinter.printText(90, 245,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 12) {
            labelPrinter.printText(80, 245,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 13) {
            labelPrinter.printText(70, 245,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 14) {
            labelPrinter.printText(60, 245,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 15) {
            labelPrinter.printText(50, 245,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 16) {
            labelPrinter.printText(40, 245,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else {
            // Longer names are split into two lines after 16 characters
            String top = entLine.substring(0, 16);
            // For entLine over 16 characters, top keeps the 6-character prefix and the first 10
            // characters of entName. Example: a 14-character entName gives length 20, a top of 16
            // and a bottom of 4.
            String bottom = entLine.substring(16, entLine.length());
            // Only top ends with a newline. bottom is drawn by a separate call at y 265, 20 below
            // the first entity row.
            labelPrinter.printText(40, 245,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, top + "\n");
            // The bottom row follows x = 200 minus 10 times its length for lengths 1 to 16, so the
            // example's bottom of 4 lands at x 160 and a bottom of 16 at x 40.
            if (bottom.length() == 1) {
                labelPrinter.printText(190, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 2) {
                labelPrinter.printText(180, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 3) {
                labelPrinter.printText(170, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 4) {
                labelPrinter.printText(160, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 5) {
                labelPrinter.printText(150, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 6) {
                labelPrinter.printText(140, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 7) {
                labelPrinter.printText(130, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 8) {
                labelPrinter.printText(120, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 9) {
                labelPrinter.printText(110, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1, LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 10) {
                labelPrinter.printText(100, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1, LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 11) {
                labelPrinter.printText(90, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 12) {
                labelPrinter.printText(80, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1, LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 13) {
                labelPrinter.printText(70, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 14) {
                labelPrinter.printText(60, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1, LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 15) {
                labelPrinter.printText(50, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 16) {
                labelPrinter.printText(40, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else {
                // A bottom longer than 16 characters comes from an entName longer than 26. It
                // starts at x 40, as length 16 does, and is not split again.
                labelPrinter.printText(40, 265,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            }
        }

        // count is forwarded unchanged as the second argument; printSample passes 1.
        labelPrinter.print(1, count);
    }

    // Prints the sample label on 320x480 paper
    private void printLargeLabel(int count, QrCodeInfo label) {
        // Draws the same content with the same centring rules as printSmallLabel on the taller
        // setup, shifted down. The code line is at y 100, the QR code at (90, 130) with size
        // argument 5, the character column from y 140 to 260 in steps of 40, the name at y 330 and
        // the entity line at y 355, with its second row at y 380.
        labelPrinter = LabelPrinter.create(printerConnection, 0);
        labelPrinter.setup(0, 200, 200, 320, 480, 1);
        labelPrinter.begin();
        String codeLine = new StringBuffer().append(label.sampleCode).append("\n").toString();
        labelPrinter.printText(90, 100,
                LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                LabelPrinter.Multiple.MUL_1, codeLine);
        labelPrinter.printQrCode(90, 130,
                LabelPrinter.ErrorLevel.LEVEL_L, 5, LabelPrinter.Rotation.ROTATION_0, label.qrContent);
        labelPrinter.printText(295, 140, LabelPrinter.FontType.FONT_3, LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1, LabelPrinter.Multiple.MUL_1, "食\n");
        labelPrinter.printText(295, 180, LabelPrinter.FontType.FONT_3, LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1, LabelPrinter.Multiple.MUL_1, "品\n");
        labelPrinter.printText(295, 220, LabelPrinter.FontType.FONT_3, LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1, LabelPrinter.Multiple.MUL_1, "快\n");
        labelPrinter.printText(295, 260, LabelPrinter.FontType.FONT_2, LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1, LabelPrinter.Multiple.MUL_1, "检\n");
        // The name branches give the same x values as in the small label, so only the y value
        // differs between the two layouts.
        String nameLine = "样品名称：" + label.sampleName + "\n";
        if (nameLine.length() == 2) {
            labelPrinter.printText(170, 330,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 3) {
            labelPrinter.printText(160, 330,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 4) {
            labelPrinter.printText(145, 330,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 5) {
            labelPrinter.printText(130, 330,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 6) {
            labelPrinter.printText(140, 330,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 7) {
            labelPrinter.printText(130, 330,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 8) {
            labelPrinter.printText(120, 330,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 9) {
            labelPrinter.printText(110, 330,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 10) {
            labelPrinter.printText(100, 330,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 11) {
            labelPrinter.printText(90, 330,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 12) {
            labelPrinter.printText(80, 330,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 13) {
            labelPrinter.printText(70, 330,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 14) {
            labelPrinter.printText(60, 330,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 15) {
            labelPrinter.printText(50, 330,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else {
            labelPrinter.printText(5, 330,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        }

        // The entity line starts at y 355, 25 below the name line, with the same x steps as the
        // small label.
        String entLine = "被抽样单位：" + label.entName;
        if (entLine.length() <= 7) {
            labelPrinter.printText(130, 355,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 8) {
            labelPrinter.printText(120, 355,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 9) {
            labelPrinter.printText(110, 355,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 10) {
            labelPrinter.printText(100, 355,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 11) {
            labelPrinter.printText(90, 355,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 12) {
            labelPrinter.printText(80, 355,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 13) {
            labelPrinter.printText(70, 355,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 14) {
            labelPrinter.printText(60, 355,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 15) {
            labelPrinter.printText(50, 355,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 16) {
            // Logs only the length; the text itself is drawn by the next call.
            Timber.d("entName: %s", entLine.length());

            labelPrinter.printText(40, 355,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else {
            // Longer names are split into two lines after 16 characters
            String top = entLine.substring(0, 16);
            // top and bottom are both logged before drawing, which the small label does not do.
            Timber.d(top);
            String bottom = entLine.substring(16, entLine.length());
            Timber.d(bottom);
            labelPrinter.printText(40, 355,
                    LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, top + "\n");
            // The second row sits at y 380 and follows the same rule, x = 200 minus 10 times its
            // length, as the small label.
            if (bottom.length() == 1) {
                labelPrinter.printText(190, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 2) {
                labelPrinter.printText(180, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 3) {
                labelPrinter.printText(170, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 4) {
                labelPrinter.printText(160, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 5) {
                labelPrinter.printText(150, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 6) {
                labelPrinter.printText(140, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 7) {
                labelPrinter.printText(130, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 8) {
                labelPrinter.printText(120, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 9) {
                labelPrinter.printText(110, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 10) {
                labelPrinter.printText(100, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 11) {
                labelPrinter.printText(90, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 12) {
                labelPrinter.printText(80, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 13) {
                labelPrinter.printText(70, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 14) {
                labelPrinter.printText(60, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 15) {
                labelPrinter.printText(50, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 16) {
                labelPrinter.printText(40, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else {
                labelPrinter.printText(40, 380,
                        LabelPrinter.FontType.FONT_1, LabelPrinter.Rotation.ROTATION_0, LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            }
        }

        // As in printSmallLabel, count is forwarded unchanged as the second argument of print.
        labelPrinter.print(1, count);
    }

    /**
     * The check relies on isPrinterConnected, which comes from the cached device or the device
     * list result, not from a fresh call to isConnected(). Only the small label is printed, one copy.
     */
    private void printSample(QrCodeInfo label) {
        if (!isPrinterConnected) {
            // When the flag is false the request ends with this dialog; nothing is queued to print
            // once a printer connects later. The listener overrides only onCancel, and its body is
            // empty.
            new ConfirmDialog.Builder(getContext())
                    .setTitle("蓝牙打印机未连接")
                    .setMessage("未连接打印机，请先连接打印机！")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(null)
                    .setListener(new ConfirmDialog.SelectDialogListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        } else {
            // Always draws the small label with a count of 1, using whatever printerConnection was
            // last set by initData or onDeviceSelected.
            printSmallLabel(1, label);
        }
    }

    /**
     * Runs on the main thread for each posted QrCodeInfo, so both the warning dialog and the
     * printing start on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintEvent(QrCodeInfo qrCodeInfo) {
        printSample(qrCodeInfo);
    }

    @Override
    public void onBackPressed() {
        // The dialog appears only while isConnected() returns true on the stored connection;
        // otherwise back leaves at once.
        if (bluetoothConnection != null && bluetoothConnection.isConnected()) {
            // Confirm keeps the connection and leaves. Cancel disconnects, resets the icon, clears
            // the cached device and then leaves. Both buttons end with the superclass
            // onBackPressed, so the screen closes either way.
            new ConfirmDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("若不打印采样码，建议断开蓝牙连接！")
                    .setConfirm("不断开")
                    .setCancel("断开")
                    .setListener(new ConfirmDialog.SelectDialogListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Leaves without disconnecting, so bluetoothConnection stays connected
                            // and the cached entry is kept for the next initData.
                            CheckTodoTabActivity.super.onBackPressed();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // disconnect() and setConnected(false) run only while isConnected()
                            // is true. The cached device is then cleared, so the next initData
                            // finds an empty string and restores nothing.
                            if (getBluetoothConnection(CheckTodoTabActivity.this) != null && getBluetoothConnection(CheckTodoTabActivity.this).isConnected()) {
                                getBluetoothConnection(CheckTodoTabActivity.this).disconnect();
                                getBluetoothConnection(CheckTodoTabActivity.this).setConnected(false);
                            }
                            setRightIcon(R.drawable.ic_printer_unconnected);
                            CacheManager.getInstance().putString("AISINO_BLUETOOTH",
                                    "");
                            CheckTodoTabActivity.super.onBackPressed();
                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Static accessor for the field. The back-press dialog uses it to reach bluetoothConnection
     * from the anonymous listener, and it returns null if initData has not run.
     */
    public static BluetoothConnection getBluetoothConnection(CheckTodoTabActivity activity) {
        return activity.bluetoothConnection;
    }
}
