/*
 * Hosts two list pages (sampled enterprises and sampling records) in a swipeable pager, with a tab
 * strip kept in step with it in both directions, and prints sample labels on a Bluetooth label
 * printer. initView builds the pager and the tab adapter. initData then fills the tab labels and
 * rebuilds the printer state from a cached device record plus the live state of the shared
 * BluetoothConnection, so initView must have run first. The title bar's right button opens a
 * device list whose result updates the same connection fields. Each QrCodeInfo event arrives on
 * the main thread and is printed as one small label only while the connected flag is true.
 */
package com.talneno.cy.ui.activity;

import app.base.BaseAppFragment;
import androidx.viewpager.widget.ViewPager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.widget.layout.NestedViewPager;
import com.talneno.cy.R;
import com.talneno.cy.ui.bean.DeviceScanBean;

import java.io.UnsupportedEncodingException;

import lib.base.BaseDialog;
import app.base.common.FragmentPageAdapter;
import app.base.BaseActivity;
import app.manager.CacheManager;
import app.event.BindEventBus;
import app.event.QrCodeInfo;
import app.ui.adapter.TabAdapter;
import app.ui.dialog.ConfirmDialog;
import app.ui.fragment.EntCheckResultListFragment;
import app.ui.fragment.FoodSampleEntListFragment;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import printer.sdk.core.PrinterPort;
import printer.sdk.core.connection.BluetoothConnection;
import app.frame.listener.FrameDataListener;
import printer.sdk.core.label.LabelPrinter;
import printer.sdk.core.util.PrinterUtils;

import timber.log.Timber;

/**
 * 食品快检-抽样记录tab
 */
@BindEventBus
public final class FoodQuickCheckTabActivity extends BaseActivity
        implements TabAdapter.OnTabClickListener, ViewPager.OnPageChangeListener {


    /**
     * Bound by findViews, which initView calls first; these stay null until then, so nothing may
     * touch them earlier.
     */
    private TitleBar titleBar;
    private RecyclerView tabList;
    private NestedViewPager viewPager;

    /**
     * Replaced with a fresh LabelPrinter at the start of every label print, so it holds only the
     * last label built; it is never read outside the two print methods.
     */
    private LabelPrinter printer;
    /**
     * Points at the shared Bluetooth connection only after a printer has been recognised, either
     * restored in initData or reported by the device list. Until then it is null, and both print
     * methods and onDestroy depend on whether it was set.
     */
    private PrinterPort printerPort;
    /**
     * Created in initView and filled with labels in initData; onPageSelected checks it for null
     * because page callbacks can arrive before it exists.
     */
    private TabAdapter tabAdapter;
    /**
     * The process-wide connection singleton, fetched in initData; onBackPressed checks it for null
     * in case back is pressed before initData runs.
     */
    private BluetoothConnection bluetoothConnection;
    /**
     * Holds the two pages in a fixed order. Tab positions in tabAdapter must line up with these
     * page positions.
     */
    private FragmentPageAdapter<BaseAppFragment<?>> pagerAdapter;
    /**
     * The only condition printIfConnected checks before printing. It does not read the live link:
     * a link that is up but was never recognised here still counts as not connected.
     */
    private boolean connected = false;
    /**
     * Address of the last known printer; empty when none is recorded. The restore path sets it
     * even when the link turns out to be down.
     */
    private String deviceMac;
    /**
     * "MPT" only when the device name contains the model marker string, otherwise empty.
     */
    private String deviceType;

    /**
     * Must run before any use of the three view fields; initView calls it as its first step.
     */
    private void findViews() {
        titleBar = findViewById(R.id.tb_title);
        tabList = findViewById(R.id.rv_tab);
        viewPager = findViewById(R.id.vp_viewpager);
    }

    /**
     * Moves the pager only. The pager then calls onPageSelected, which moves the tab highlight, so
     * swiping and tapping both update the highlight in one place.
     */
    @Override
    public boolean onTabClick(RecyclerView recyclerView, int position) {
        viewPager.setCurrentItem(position);
        return true;
    }


    /**
     * Starts this screen with a plain intent and no extras or flags, so the caller should pass an
     * Activity context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FoodQuickCheckTabActivity.class));
    }

    /**
     * EventBus delivers this on the main thread, so printIfConnected can show a dialog or drive
     * the printer straight away. Each event prints at most one small label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintRequest(QrCodeInfo bean) {
        printIfConnected(bean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_food_quick_check_tab;
    }

    /**
     * Reads tabAdapter, which initView creates, so initView must have run before this method. It
     * then tries to rebuild the printer state from the cache and the shared connection.
     */
    @Override
    public void initData() {
        // The tab order must match the page order added in initView, because a tab position is
        // passed to the pager unchanged as a page index.
        tabAdapter.addItem("抽样企业");
        tabAdapter.addItem("抽样记录查看");
        tabAdapter.setOnTabClickListener(this);
        // The same object is later assigned to printerPort, so listener changes made through
        // either field act on one shared connection.
        bluetoothConnection = BluetoothConnection.getInstance();
        // Starts both fields as empty strings, so a missing or unreadable cache entry leaves no
        // stale values behind.
        deviceMac = "";
        deviceType = "";
        //恢复上次连接的蓝牙打印机状态
        String deviceStr = CacheManager.getInstance().getString("AISINO_BLUETOOTH", "");
        if (!TextUtils.isEmpty(deviceStr)) {
            Gson gson = new Gson();
            // Gson returns null for JSON that is literally null, so the result is checked before
            // use.
            DeviceScanBean devBean = gson.fromJson(deviceStr, DeviceScanBean.class);
            if (devBean != null) {
                // The cached record only says which device was last used. Whether the link is
                // still up comes from the shared connection, which can outlive this screen.
                boolean isConnected = bluetoothConnection.isConnected();
                // The address is taken from the cache before the link state is checked, so
                // deviceMac is filled even when the link is down.
                deviceMac = devBean.getMacAddress();
                if (isConnected) {
                    Timber.d("连接标拓打印机....");
                    // Only a device whose name contains the model marker is treated as connected.
                    // Any other cached device leaves connected false, so a print request brings up
                    // the "not connected" dialog.
                    if (!TextUtils.isEmpty(devBean.getDeviceName()) && devBean.getDeviceName().contains("MPT-II-BQ")) {
                        deviceType = "MPT";
                        setRightIcon(R.drawable.ic_printer_connecting);
                        connected = true;
                        // From here printerPort is non-null, which the print methods need and
                        // which onDestroy uses to detach the listener.
                        printerPort = bluetoothConnection;
                        // For each frame the device sends, this cuts the bytes down to the length
                        // PrinterUtils reports as valid and decodes that prefix as UTF-8. If that
                        // length were larger than the array, arraycopy would throw
                        // IndexOutOfBoundsException.
                        printerPort.setFrameDataListener(new FrameDataListener() {
                            @Override
                            public void onData(byte[] removedBytes) {
                                try {
                                    int validLen = PrinterUtils.getValidLength(removedBytes);
                                    byte[] valid = new byte[validLen];
                                    System.arraycopy(removedBytes, 0, valid, 0, validLen);
                                    String responseFromDevice = new String(valid, "utf-8");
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
     * Builds the views and adapters that initData relies on, so it must run before initData.
     */
    @Override
    public void initView() {
        findViews();
        // Sets the title to "Food quick test" and shows the printer icon as unconnected; initData
        // or a device-list result may later switch the icon to connecting.
        setTitle("食品快速检测");
        setRightIcon(R.drawable.ic_printer_unconnected);
        // Pages are added in the order enterprise list, then record list; page 0 and page 1 match
        // the two tab labels added in initData.
        pagerAdapter = new FragmentPageAdapter<>(this);
        pagerAdapter.add(FoodSampleEntListFragment.newInstance(), "抽样企业");
        //抽样记录查看
        pagerAdapter.add(EntCheckResultListFragment.newInstance(), "抽样记录");
        // The adapter is attached before the page listener, so no page callback reaches this
        // activity until the listener is added on the next line.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Created after the page listener is registered, which is why onPageSelected has to check
        // this adapter for null.
        tabAdapter = new TabAdapter(this);
        tabList.setAdapter(tabAdapter);
        //ImmersionBar设置
        ImmersionBar.setTitleBar(this, titleBar);
    }

    /**
     * When the shared link is up, asks whether to keep it before leaving. The confirm button
     * ("keep connected") just leaves. The cancel button ("disconnect") closes the link, clears the
     * cached device and then leaves. With no live link the screen closes at once.
     */
    @Override
    public void onBackPressed() {
        if (bluetoothConnection != null && bluetoothConnection.isConnected()) {
            new ConfirmDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("若不打印采样码，建议断开蓝牙连接！")
                    .setConfirm("不断开")
                    .setCancel("断开")
                    .setListener(new ConfirmDialog.SelectDialogListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Calls the activity's base back handling directly rather than this
                            // override, so the dialog is not shown a second time.
                            FoodQuickCheckTabActivity.super.onBackPressed();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // Checked again because the link may have dropped while the dialog was
                            // open.
                            if (bluetoothConnection != null && bluetoothConnection.isConnected()) {
                                bluetoothConnection.disconnect();
                                // Records the disconnected state on the shared connection as well
                                // as closing it.
                                bluetoothConnection.setConnected(false);
                            }
                            // Only the icon and the cache are reset here; the activity closes
                            // right after, so the remaining fields are not updated.
                            setRightIcon(R.drawable.ic_printer_unconnected);
                            // Writing the empty string means the next initData finds no device and
                            // restores nothing.
                            CacheManager.getInstance().putString("AISINO_BLUETOOTH", "");
                            FoodQuickCheckTabActivity.super.onBackPressed();
                        }
                    }).show();
        } else {
            // With no connection there is nothing to ask about, so back works as normal.
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // The shared connection outlives this screen, so it lets go of the screen's listener.
        if (printerPort != null) {
            printerPort.setFrameDataListener(null);
        }
        super.onDestroy();
    }

    /**
     * Required by OnPageChangeListener; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the tab highlight on the page the pager shows, whether the change came from a swipe or
     * from onTabClick.
     */
    @Override
    public void onPageSelected(int position) {
        // Page callbacks can in principle arrive before initView creates the tab adapter, because
        // the listener is attached first.
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.setSelectedPosition(position);
    }

    /**
     * Required by OnPageChangeListener; scroll state changes are ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Opens the device list and reads its result through BaseActivity's callback form of
     * startActivityForResult. The result code is ignored. Only the "isConnecting" extra counts:
     * "connecting" marks a printer as connected, any other non-empty value clears the state, and a
     * null intent or empty extra changes nothing.
     */
    @Override
    public void onRightClick(View view) {
        startActivityForResult(new Intent(this, BluetoothDeviceListActivity.class),
                (resultCode, data) -> {
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("isConnecting"))) {
                        if (data.getStringExtra("isConnecting").equals("connecting")) {
                            // Unlike the restore path in initData, this path sets connected to
                            // true for any device name. The model marker only decides deviceType,
                            // which otherwise keeps whatever value it had.
                            setRightIcon(R.drawable.ic_printer_connecting);
                            String deviceName = data.getStringExtra("deviceName");
                            connected = true;
                            if (!TextUtils.isEmpty(deviceName) && deviceName.contains("MPT-II-BQ")) {
                                deviceType = "MPT";
                            }
                            // Taken straight from the result extras; it may be null if the device
                            // list did not supply an address.
                            deviceMac = data.getStringExtra("deviceMac");
                            // Attaches the same frame listener as the restore path in initData,
                            // replacing any listener set earlier on the shared connection.
                            printerPort = bluetoothConnection;
                            printerPort.setFrameDataListener(new FrameDataListener() {
                                @Override
                                public void onData(byte[] removedBytes) {
                                    try {
                                        int validLen = PrinterUtils.getValidLength(removedBytes);
                                        byte[] valid = new byte[validLen];
                                        System.arraycopy(removedBytes, 0, valid, 0, validLen);
                                        String responseFromDevice = new String(valid, "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // Resets the icon, the connected flag, the type and the address to
                            // their empty state; printerPort and its listener are left as they
                            // are.
                            getTitleBar().setRightIcon(R.drawable.ic_printer_unconnected);
                            connected = false;
                            deviceType = "";
                            deviceMac = "";
                        }
                    }
                });
    }

    /**
     * Decides between warning and printing using only the connected flag. When connected, it
     * prints one copy of the small label.
     */
    private void printIfConnected(QrCodeInfo splitCodeBean) {
        if (!connected) {
            // A one-button dialog: the cancel text is null, so the user can only acknowledge that
            // the printer must be connected first.
            new ConfirmDialog.Builder(getContext())
                    .setTitle("蓝牙打印机未连接")
                    .setMessage("未连接打印机，请先连接打印机！")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(null)
                    .setListener(new ConfirmDialog.SelectDialogListener() {
                        // Nothing to do on cancel; the dialog only informs the user.
                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    }).show();
        } else {
            // Needs printerPort to be non-null. Both paths that set connected to true also assign
            // printerPort.
            printSmallLabel(1, splitCodeBean);
        }
    }


    /**
     * Builds one taller label. The sample code goes at the top, the QR code below it, and a
     * vertical column of four characters down the right edge. The sample name and the sampled
     * entity follow, centred by character count. The label is sent with the given number of
     * copies, and printerPort must already be set.
     */
    private void printLargeLabel(int copies, QrCodeInfo info) {
        // A new LabelPrinter per label, so nothing drawn for an earlier label carries over; it
        // uses whatever printerPort holds right now.
        printer = LabelPrinter.create(printerPort, 0);
        printer.setup(0, 200, 200, 320, 480, 1);
        // Every draw call after begin belongs to this label until print is called at the end of
        // the method.
        printer.begin();
        // StringBuffer appends a null sampleCode as the text "null". The trailing newline comes
        // with the text.
        String codeLine = new StringBuffer()
                .append(info.sampleCode).append("\n").toString();
        printer.printText(90, 100,
                LabelPrinter.FontType.FONT_1,
                LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1,
                LabelPrinter.Multiple.MUL_1, codeLine);
        // Uses error level L and the numeric argument 5; the small label makes the same call with
        // 4 and a different position.
        printer.printQrCode(90, 130,
                LabelPrinter.ErrorLevel.LEVEL_L,
                5,
                LabelPrinter.Rotation.ROTATION_0,
                info.qrContent);

        // Draws 食, 品, 快 and 检 as four separate calls at x 295, with y stepping by 40 from 140 to
        // 260 so they stack vertically. The last character uses FONT_2 rather than FONT_3.
        printer.printText(295, 140,
                LabelPrinter.FontType.FONT_3,
                LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1,
                LabelPrinter.Multiple.MUL_1, "食\n");
        printer.printText(295, 180,
                LabelPrinter.FontType.FONT_3,
                LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1,
                LabelPrinter.Multiple.MUL_1, "品\n");
        printer.printText(295, 220,
                LabelPrinter.FontType.FONT_3,
                LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1,
                LabelPrinter.Multiple.MUL_1, "快\n");
        printer.printText(295, 260,
                LabelPrinter.FontType.FONT_2,
                LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1,
                LabelPrinter.Multiple.MUL_1, "检\n");

        String nameLine = "样品名称：" + info.sampleName + "\n";
        // nameLine is the five-character prefix "样品名称：" plus sampleName plus "\n", so its length
        // is the name length + 6. A 4-character name gives length 10 and x = 100. Each extra
        // character moves the text 10 left, up to length 15 at x = 50. Beyond that the text is
        // pinned at x = 5.
        if (nameLine.length() == 2) {
            printer.printText(170, 330,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 3) {
            printer.printText(160, 330,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 4) {
            printer.printText(145, 330,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 5) {
            printer.printText(130, 330,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 6) {
            // An empty sampleName gives length 6 and lands here at x 140. A null sampleName is
            // appended as "null", giving length 10 and x 100.
            printer.printText(140, 330,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 7) {
            printer.printText(130, 330,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 8) {
            printer.printText(120, 330,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 9) {
            printer.printText(110, 330,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 10) {
            printer.printText(100, 330,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 11) {
            printer.printText(90, 330,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 12) {
            printer.printText(80, 330,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 13) {
            printer.printText(70, 330,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 14) {
            printer.printText(60, 330,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 15) {
            printer.printText(50, 330,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else {
            // For example, a 12-character sample name gives length 18 and is drawn from x 5 on row
            // 330 without being split.
            printer.printText(5, 330,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        }

        String entLine = "被抽样单位：" + info.entName;
        // entLine is the six-character prefix "被抽样单位：" plus entName, with no newline. For
        // lengths 7 to 16 the x position is 200 - 10 × length, so 7 gives 130 and 16 gives 40. A null
        // entName is appended as "null", giving length 10 and x = 100.
        if (entLine.length() <= 7) {
            // An empty entName gives length 6 and also lands here at x 130. This branch covers
            // every length up to 7.
            printer.printText(130, 355,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 8) {
            printer.printText(120, 355,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 9) {
            printer.printText(110, 355,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 10) {
            printer.printText(100, 355,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 11) {
            printer.printText(90, 355,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 12) {
            printer.printText(80, 355,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 13) {
            printer.printText(70, 355,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 14) {
            printer.printText(60, 355,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 15) {
            printer.printText(50, 355,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 16) {
            // Logs only the length of entLine in this branch; the text itself is not logged.
            Timber.d("entName: %s", entLine.length());
            printer.printText(40, 355,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else {
            // Past 16 characters the text is split: the first 16 characters, including the
            // six-character prefix, go on row 355 with a trailing newline, and the rest goes on
            // row 380. For example, a 14-character entName gives a 20-character entLine, so the
            // second line has 4 characters.
            String top = entLine.substring(0, 16);
            // Logs both halves of the split line, which helps check where a long entity name was
            // cut.
            Timber.d(top);
            String bottom = entLine.substring(16, entLine.length());
            Timber.d(bottom);
            printer.printText(40, 355,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, top + "\n");
            // The second line is centred like the single-line case: x = 200 - 10 × bottom length,
            // from 190 for one character down to 40 for sixteen. Anything longer stays at 40 and
            // is not split again, so a very long name can run past the label edge.
            if (bottom.length() == 1) {
                printer.printText(190, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 2) {
                printer.printText(180, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 3) {
                printer.printText(170, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 4) {
                printer.printText(160, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 5) {
                printer.printText(150, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 6) {
                printer.printText(140, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 7) {
                printer.printText(130, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 8) {
                printer.printText(120, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 9) {
                printer.printText(110, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 10) {
                printer.printText(100, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 11) {
                printer.printText(90, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 12) {
                printer.printText(80, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 13) {
                printer.printText(70, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 14) {
                printer.printText(60, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 15) {
                printer.printText(50, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 16) {
                printer.printText(40, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else {
                printer.printText(40, 380,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            }
        }
        // Sends everything drawn since begin to the printer, passing copies through unchanged as
        // the second argument.
        printer.print(1, copies);
    }

    /**
     * Builds the shorter label that printIfConnected uses. It follows the same layout as
     * printLargeLabel, moved up the label. The code text is at row 50 and the QR code at 110, 70.
     * The vertical column spans rows 80 to 200, the name is on row 225, the entity on row 245 and
     * any overflow on row 265.
     */
    private void printSmallLabel(int copies, QrCodeInfo info) {
        printer = LabelPrinter.create(printerPort, 0);
        // Differs from the large label's setup only in the fifth argument, 320 instead of 480.
        printer.setup(0, 200, 200, 320, 320, 1);
        printer.begin();
        // A null sampleCode is printed as "null", as in the large label.
        String codeLine = new StringBuffer()
                .append(info.sampleCode).append("\n").toString();
        printer.printText(90, 50,
                LabelPrinter.FontType.FONT_1,
                LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1,
                LabelPrinter.Multiple.MUL_1, codeLine);
        // Placed at x 110, not 90, with the numeric argument 4 instead of the large label's 5.
        printer.printQrCode(110, 70,
                LabelPrinter.ErrorLevel.LEVEL_L,
                4,
                LabelPrinter.Rotation.ROTATION_0,
                info.qrContent);

        // Same four-character column as the large label, at x 295 with y 80, 120, 160 and 200; the
        // last character again uses FONT_2.
        printer.printText(295, 80,
                LabelPrinter.FontType.FONT_3,
                LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1,
                LabelPrinter.Multiple.MUL_1, "食\n");
        printer.printText(295, 120,
                LabelPrinter.FontType.FONT_3,
                LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1,
                LabelPrinter.Multiple.MUL_1, "品\n");
        printer.printText(295, 160,
                LabelPrinter.FontType.FONT_3,
                LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1,
                LabelPrinter.Multiple.MUL_1, "快\n");
        printer.printText(295, 200,
                LabelPrinter.FontType.FONT_2,
                LabelPrinter.Rotation.ROTATION_0,
                LabelPrinter.Multiple.MUL_1,
                LabelPrinter.Multiple.MUL_1, "检\n");

        // Uses the same length-to-x table as the large label, on row 225. An empty name (length 6)
        // prints at x 140, a null name (length 10) at x 100, and any length of 16 or more at x 5.
        String nameLine = "样品名称：" + info.sampleName + "\n";
        if (nameLine.length() == 2) {
            printer.printText(170, 225,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 3) {
            printer.printText(160, 225,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 4) {
            printer.printText(145, 225,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 5) {
            printer.printText(130, 225,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 6) {
            // Length 6 is reached only by an empty sampleName, because the prefix and newline
            // alone make six characters.
            printer.printText(140, 225,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 7) {
            printer.printText(130, 225,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 8) {
            printer.printText(120, 225,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 9) {
            printer.printText(110, 225,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 10) {
            printer.printText(100, 225,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 11) {
            printer.printText(90, 225,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 12) {
            printer.printText(80, 225,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 13) {
            printer.printText(70, 225,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 14) {
            printer.printText(60, 225,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else if (nameLine.length() == 15) {
            printer.printText(50, 225,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        } else {
            // Long names are not split here; they start at x 5 and continue on one line.
            printer.printText(5, 225,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, nameLine);
        }

        String entLine = "被抽样单位：" + info.entName;
        // Same rule as the large label, x = 200 - 10 × entLine length for lengths 7 to 16, placed
        // on row 245. A null entName becomes "null" and prints at x = 100.
        if (entLine.length() <= 7) {
            // An empty entName gives length 6 and prints here at x 130.
            printer.printText(130, 245,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 8) {
            printer.printText(120, 245,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 9) {
            printer.printText(110, 245,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 10) {
            printer.printText(100, 245,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 11) {
            printer.printText(90, 245,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 12) {
            printer.printText(80, 245,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 13) {
            printer.printText(70, 245,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 14) {
            printer.printText(60, 245,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 15) {
            printer.printText(50, 245,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else if (entLine.length() == 16) {
            printer.printText(40, 245,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, entLine);
        } else {
            // Splits at 16 characters like the large label, but without logging. For example, a
            // 20-character entName makes a 26-character entLine; the first 16 characters go on row
            // 245 and the remaining 10 go on row 265 at x 100.
            String top = entLine.substring(0, 16);
            String bottom = entLine.substring(16, entLine.length());
            printer.printText(40, 245,
                    LabelPrinter.FontType.FONT_1,
                    LabelPrinter.Rotation.ROTATION_0,
                    LabelPrinter.Multiple.MUL_1,
                    LabelPrinter.Multiple.MUL_1, top + "\n");
            // The x position follows 200 - 10 × bottom length for 1 to 16 characters. Anything
            // longer starts at x 40 and is not split again.
            if (bottom.length() == 1) {
                printer.printText(190, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 2) {
                printer.printText(180, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 3) {
                printer.printText(170, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 4) {
                printer.printText(160, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 5) {
                printer.printText(150, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 6) {
                printer.printText(140, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 7) {
                printer.printText(130, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 8) {
                printer.printText(120, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 9) {
                printer.printText(110, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 10) {
                printer.printText(100, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 11) {
                printer.printText(90, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 12) {
                printer.printText(80, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 13) {
                printer.printText(70, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 14) {
                printer.printText(60, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 15) {
                printer.printText(50, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else if (bottom.length() == 16) {
                printer.printText(40, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            } else {
                printer.printText(40, 265,
                        LabelPrinter.FontType.FONT_1,
                        LabelPrinter.Rotation.ROTATION_0,
                        LabelPrinter.Multiple.MUL_1,
                        LabelPrinter.Multiple.MUL_1, bottom);
            }
        }
        // Sends the small label with the copies count passed through unchanged; printIfConnected
        // always passes 1.
        printer.print(1, copies);
    }
}
