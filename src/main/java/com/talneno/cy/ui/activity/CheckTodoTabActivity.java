package com.talneno.cy.ui.activity;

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

import app.frame.listener.b;

/**
 * Three-tab to-do screen (待检测, 待审核, 不通过) that also holds the Bluetooth label printer state. Sample
 * QR labels are printed when a QrCodeInfo event arrives.
 */
@BindEventBus
public final class CheckTodoTabActivity extends BaseActivity implements TabAdapter.OnTabClickListener, ViewPager.OnPageChangeListener {

    private TitleBar titleBar;

    private RecyclerView recyclerView;

    private NestedViewPager viewPager;

    private TabAdapter tabAdapter;

    private FragmentPageAdapter<BaseAppFragment<?>> pageAdapter;

    private q.a.a.f.a labelPrinter;

    private q.a.a.c.a bluetoothConnection;

    private q.a.a.a printerConnection;
    private String deviceType;
    private String deviceMac;
    /**
     * This flag is the only gate for printing. It is set when a matching cached device is found
     * with K() true, or when the device list reports "connecting".
     */
    private boolean isPrinterConnected = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CheckTodoTabActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_food_quick_check_tab;
    }

    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        recyclerView = findViewById(R.id.rv_tab);
        viewPager = findViewById(R.id.vp_viewpager);
    }

    @Override
    public void initView() {
        initViews();
        titleBar.setTitle("快速检测待办");
        setRightIcon(R.drawable.ic_printer_unconnected);
        // The order of pages here fixes positions 0 to 2, shared with the tab list built in
        // initData.
        pageAdapter = new FragmentPageAdapter<>(this);
        pageAdapter.add(WaitingCheckListFragment.newInstance(), "待检测");
        pageAdapter.add(WaitingVerifyListFragment.newInstance(), "待审核");
        pageAdapter.add(NoPassListFragment.newInstance(), "不通过");
        viewPager.setAdapter(pageAdapter);
        viewPager.e(this);
        viewPager.p0(2);
        tabAdapter = new TabAdapter(this);
        recyclerView.setAdapter(tabAdapter);

        ImmersionBar.setTitleBar(this, titleBar);
    }

    /**
     * Tab labels must be added in the same order as the pages in initView, because onTabClick and
     * onPageSelected treat tab and page positions as the same index.
     */
    @Override
    public void initData() {
        tabAdapter.addItem("待检测");
        tabAdapter.addItem("待审核");
        tabAdapter.addItem("不通过");
        tabAdapter.setOnTabListener(this);
        bluetoothConnection = q.a.a.c.a.E();
        this.deviceMac = "";
        this.deviceType = "";
        // An empty cache entry skips restoring entirely. Malformed JSON makes Gson throw
        // JsonSyntaxException, which is not caught here. Gson returns null for the text "null",
        // hence the null check.
        String deviceJson = (String) CacheManager.getInstance().getString("AISINO_BLUETOOTH", "");
        if (!TextUtils.isEmpty(deviceJson)) {
            Gson gson = new Gson();
            DeviceScanBean deviceScanBean = gson.fromJson(deviceJson, DeviceScanBean.class);
            if (deviceScanBean != null) {
                boolean isConnected = bluetoothConnection.K();
                // deviceMac is taken from the cache even when K() returns false. The printer is
                // marked connected only when K() is true and the name contains "MPT-II-BQ".
                deviceMac = deviceScanBean.getMacAddress();
                if (isConnected) {
                    Timber.d("连接标拓打印机....");
                    if (!TextUtils.isEmpty(deviceScanBean.getDeviceName()) && deviceScanBean.getDeviceName().contains("MPT-II-BQ")) {
                        deviceType = "MPT";
                        setRightIcon(R.drawable.ic_printer_connecting);
                        isPrinterConnected = true;
                        // Both fields refer to the same object, so the listener registered through
                        // printerConnection belongs to bluetoothConnection.
                        printerConnection = bluetoothConnection;
                        // Decodes data received from the printer; the text is not used
                        printerConnection.a(new b() {
                            @Override
                            public void a(byte[] data) {
                                try {
                                    // The length from q.a.a.g.a.c must not exceed data.length, or
                                    // arraycopy throws IndexOutOfBoundsException.
                                    byte[] tmp = new byte[q.a.a.g.a.c(data)];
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
     * Receives the result of the device list screen. A null Intent or a missing or empty
     * "isConnecting" extra leaves all printer state unchanged. "connecting" marks the printer
     * connected whatever the device name, and any other value resets type, MAC and the flag.
     */
    private void onDeviceSelected(int resultCode, Intent data) {
        if (data != null) {
            String isConnectingStr = data.getStringExtra("isConnecting");
            if (!TextUtils.isEmpty(isConnectingStr)) {
                boolean isConnecting = isConnectingStr.equals("connecting");
                if (isConnecting) {
                    setRightIcon(R.drawable.ic_printer_connecting);
                    String deviceName = data.getStringExtra("deviceName");
                    isPrinterConnected = true;
                    if (!TextUtils.isEmpty(deviceName) && deviceName.contains("MPT-II-BQ")) {
                        // deviceType is overwritten only on a name match; otherwise it keeps its
                        // previous value.
                        deviceType = "MPT";
                    }
                    // deviceMac is null here if the extra is absent.
                    deviceMac = data.getStringExtra("deviceMac");
                    printerConnection = bluetoothConnection;
                    // Decodes data received from the printer; the text is not used
                    printerConnection.a(new b() {

                        @Override
                        public void a(byte[] data) {
                            try {
                                // Same copy-length rule as the listener registered in initData.
                                byte[] tmp = new byte[q.a.a.g.a.c(data)];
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

    @Override
    public void onRightClick(View view) {
        // onDeviceSelected reads only the Intent extras of the returned result.
        startActivityForResult(new Intent(this, BluetoothDeviceListActivity.class), CheckTodoTabActivity.this::onDeviceSelected);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // tabAdapter is assigned later in initView than the pager setup, so it can still be null
        // when a page callback arrives.
        if (tabAdapter == null) {
            return;
        }

        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTabClick(RecyclerView recyclerView, int position) {
        // Tab and page positions are equal, so the clicked position goes to the pager unchanged.
        viewPager.k0(position);
        return true;
    }

    public void updateTabTitle(int position, String title) {
        // position must be an existing tab index. The selected index is saved before the remove
        // and restored after the insert, because removing an item can shift the selection. With
        // tab 2 selected and position 1 retitled, tab 2 is still selected afterwards.
        int index = tabAdapter.getSelectedPosition();
        tabAdapter.removeItem(position);
        tabAdapter.addItem(position, title);
        tabAdapter.setSelectedPosition(index);
    }

    // Prints the sample label on 320x320 paper
    private void printSmallLabel(int count, QrCodeInfo label) {
        // labelPrinter is rebuilt from printerConnection on every print, so it follows the latest
        // connection set in initData or onDeviceSelected. The z call sits at (110, 70), and the
        // column of four single characters at x 295 steps 40 apart from y 80 to 200. The two text
        // lines below start at y 225.
        labelPrinter = q.a.a.f.a.G(printerConnection, 0);
        labelPrinter.f(0, 200, 200, 320, 320, 1);
        labelPrinter.p();
        String HEAD1 = new StringBuffer().append(label.title).append("\n").toString();
        labelPrinter.D(90, 50,
                q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                q.a.a.f.a.h_2.MUL_1, HEAD1);
        labelPrinter.z(110, 70,
                q.a.a.f.a.g_2.LEVEL_L, 4, q.a.a.f.a.m_2.ROTATION_0, label.qrContent);
        labelPrinter.D(295, 80, q.a.a.f.a.i_2.FONT_3, q.a.a.f.a.m_2.ROTATION_0,
                q.a.a.f.a.h_2.MUL_1, q.a.a.f.a.h_2.MUL_1, "食\n");
        labelPrinter.D(295, 120, q.a.a.f.a.i_2.FONT_3, q.a.a.f.a.m_2.ROTATION_0,
                q.a.a.f.a.h_2.MUL_1, q.a.a.f.a.h_2.MUL_1, "品\n");
        labelPrinter.D(295, 160, q.a.a.f.a.i_2.FONT_3, q.a.a.f.a.m_2.ROTATION_0,
                q.a.a.f.a.h_2.MUL_1, q.a.a.f.a.h_2.MUL_1, "快\n");
        labelPrinter.D(295, 200, q.a.a.f.a.i_2.FONT_2, q.a.a.f.a.m_2.ROTATION_0,
                q.a.a.f.a.h_2.MUL_1, q.a.a.f.a.h_2.MUL_1, "检\n");
        String HEAD5 = new StringBuilder().append("样品名称：").append(label.sampleName).append("\n").toString();
        // HEAD5 counts the prefix, the sample name and the trailing newline. The x origin moves
        // left as it grows so the line stays roughly centred. For sampleName "苹果" the text is
        // "样品名称：苹果\n", length 8, drawn at x 120. Past 15 characters it starts at x 5. A null
        // sampleName is appended by StringBuilder as "null", giving length 10.
        if (HEAD5.length() == 2) {
            labelPrinter.D(170, 225,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 3) {
            labelPrinter.D(160, 225,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 4) {
            labelPrinter.D(145, 225,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 5) {
            labelPrinter.D(130, 225,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 6) {
            labelPrinter.D(140, 225,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 7) {
            labelPrinter.D(130, 225,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 8) {
            labelPrinter.D(120, 225,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 9) {
            labelPrinter.D(110, 225,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 10) {
            labelPrinter.D(100, 225,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 11) {
            labelPrinter.D(90, 225,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 12) {
            labelPrinter.D(80, 225,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 13) {
            labelPrinter.D(70, 225,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 14) {
            labelPrinter.D(60, 225,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 15) {
            labelPrinter.D(50, 225,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else {
            labelPrinter.D(5, 225,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        }
        String HEAD6 = new StringBuilder().append("被抽样单位：").append(label.entName).toString();
        // HEAD6 has no trailing newline, and its prefix alone is 6 characters. A one-character
        // entName gives length 7 at x 130, and each extra character moves x 10 to the left, down
        // to 40 at length 16.
        if (HEAD6.length() == 7) {
            labelPrinter.D(130, 245,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 8) {
            labelPrinter.D(120, 245,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 9) {
            labelPrinter.D(110, 245,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 10) {
            labelPrinter.D(100, 245,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 11) {
            labelPrinter.D(90, 245,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 12) {
            labelPrinter.D(80, 245,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 13) {
            labelPrinter.D(70, 245,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 14) {
            labelPrinter.D(60, 245,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 15) {
            labelPrinter.D(50, 245,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 16) {
            labelPrinter.D(40, 245,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else {
            // Longer names are split into two lines after 16 characters
            String top = HEAD6.substring(0, 16);
            String bottom = HEAD6.substring(16, HEAD6.length());
            labelPrinter.D(40, 245,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, new StringBuilder().append(top).append("\n").toString());
            if (bottom.length() == 1) {
                labelPrinter.D(190, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 2) {
                labelPrinter.D(180, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 3) {
                labelPrinter.D(170, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 4) {
                labelPrinter.D(160, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 5) {
                labelPrinter.D(150, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 6) {
                labelPrinter.D(140, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 7) {
                labelPrinter.D(130, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 8) {
                labelPrinter.D(120, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 9) {
                labelPrinter.D(110, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1, q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 10) {
                labelPrinter.D(100, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1, q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 11) {
                labelPrinter.D(90, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 12) {
                labelPrinter.D(80, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1, q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 13) {
                labelPrinter.D(70, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 14) {
                labelPrinter.D(60, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1, q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 15) {
                labelPrinter.D(50, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 16) {
                labelPrinter.D(40, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else {
                labelPrinter.D(40, 265,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            }
        }

        // count is passed straight through; printSample always passes 1.
        labelPrinter.y(1, count);
    }

    // Prints the sample label on 320x480 paper
    private void printLargeLabel(int count, QrCodeInfo label) {
        labelPrinter = q.a.a.f.a.G(printerConnection, 0);
        labelPrinter.f(0, 200, 200, 320, 480, 1);
        labelPrinter.p();
        String HEAD1 = new StringBuffer().append(label.title).append("\n").toString();
        labelPrinter.D(90, 100,
                q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                q.a.a.f.a.h_2.MUL_1, HEAD1);
        labelPrinter.z(90, 130,
                q.a.a.f.a.g_2.LEVEL_L, 5, q.a.a.f.a.m_2.ROTATION_0, label.qrContent);
        labelPrinter.D(295, 140, q.a.a.f.a.i_2.FONT_3, q.a.a.f.a.m_2.ROTATION_0,
                q.a.a.f.a.h_2.MUL_1, q.a.a.f.a.h_2.MUL_1, "食\n");
        labelPrinter.D(295, 180, q.a.a.f.a.i_2.FONT_3, q.a.a.f.a.m_2.ROTATION_0,
                q.a.a.f.a.h_2.MUL_1, q.a.a.f.a.h_2.MUL_1, "品\n");
        labelPrinter.D(295, 220, q.a.a.f.a.i_2.FONT_3, q.a.a.f.a.m_2.ROTATION_0,
                q.a.a.f.a.h_2.MUL_1, q.a.a.f.a.h_2.MUL_1, "快\n");
        labelPrinter.D(295, 260, q.a.a.f.a.i_2.FONT_2, q.a.a.f.a.m_2.ROTATION_0,
                q.a.a.f.a.h_2.MUL_1, q.a.a.f.a.h_2.MUL_1, "检\n");
        String HEAD5 = new StringBuilder().append("样品名称：").append(label.sampleName).append("\n").toString();
        // Same centring table as the small label, drawn at y 330.
        if (HEAD5.length() == 2) {
            labelPrinter.D(170, 330,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 3) {
            labelPrinter.D(160, 330,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 4) {
            labelPrinter.D(145, 330,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 5) {
            labelPrinter.D(130, 330,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 6) {
            labelPrinter.D(140, 330,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 7) {
            labelPrinter.D(130, 330,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 8) {
            labelPrinter.D(120, 330,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 9) {
            labelPrinter.D(110, 330,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 10) {
            labelPrinter.D(100, 330,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 11) {
            labelPrinter.D(90, 330,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 12) {
            labelPrinter.D(80, 330,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 13) {
            labelPrinter.D(70, 330,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 14) {
            labelPrinter.D(60, 330,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else if (HEAD5.length() == 15) {
            labelPrinter.D(50, 330,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        } else {
            labelPrinter.D(5, 330,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD5);
        }

        String HEAD6 = new StringBuilder().append("被抽样单位：").append(label.entName).toString();
        // Same centring table as the small label, drawn at y 355.
        if (HEAD6.length() == 7) {
            labelPrinter.D(130, 355,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 8) {
            labelPrinter.D(120, 355,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 9) {
            labelPrinter.D(110, 355,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 10) {
            labelPrinter.D(100, 355,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 11) {
            labelPrinter.D(90, 355,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 12) {
            labelPrinter.D(80, 355,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 13) {
            labelPrinter.D(70, 355,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 14) {
            labelPrinter.D(60, 355,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 15) {
            labelPrinter.D(50, 355,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else if (HEAD6.length() == 16) {
            Timber.d("entName: %s", HEAD6.length());

            labelPrinter.D(40, 355,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, HEAD6);
        } else {
            // Longer names are split into two lines after 16 characters
            String top = HEAD6.substring(0, 16);
            Timber.d(top);
            String bottom = HEAD6.substring(16, HEAD6.length());
            Timber.d(bottom);
            labelPrinter.D(40, 355,
                    q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                    q.a.a.f.a.h_2.MUL_1, new StringBuilder().append(top).append("\n").toString());
            // Same split rule as the small label; the second line is at y 380.
            if (bottom.length() == 1) {
                labelPrinter.D(190, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 2) {
                labelPrinter.D(180, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 3) {
                labelPrinter.D(170, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 4) {
                labelPrinter.D(160, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 5) {
                labelPrinter.D(150, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 6) {
                labelPrinter.D(140, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 7) {
                labelPrinter.D(130, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 8) {
                labelPrinter.D(120, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 9) {
                labelPrinter.D(110, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 10) {
                labelPrinter.D(100, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 11) {
                labelPrinter.D(90, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 12) {
                labelPrinter.D(80, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 13) {
                labelPrinter.D(70, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 14) {
                labelPrinter.D(60, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 15) {
                labelPrinter.D(50, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else if (bottom.length() == 16) {
                labelPrinter.D(40, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            } else {
                labelPrinter.D(40, 380,
                        q.a.a.f.a.i_2.FONT_1, q.a.a.f.a.m_2.ROTATION_0, q.a.a.f.a.h_2.MUL_1,
                        q.a.a.f.a.h_2.MUL_1, bottom);
            }
        }

        labelPrinter.y(1, count);
    }

    /**
     * The check relies on isPrinterConnected, which comes from the cached device or the device
     * list result, not from a fresh call to K(). Only the small label is printed, one copy.
     */
    private void printSample(QrCodeInfo label) {
        if (!isPrinterConnected) {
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
            printSmallLabel(1, label);
        }
    }

    /**
     * EventBus calls this on the main thread for every posted QrCodeInfo, whichever thread posted
     * it, so printing starts from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintEvent(QrCodeInfo qrCodeInfo) {
        printSample(qrCodeInfo);
    }

    @Override
    public void onBackPressed() {
        // The dialog appears only while K() returns true on the stored connection; otherwise back
        // leaves at once.
        if (bluetoothConnection != null && bluetoothConnection.K()) {
            new ConfirmDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("若不打印采样码，建议断开蓝牙连接！")
                    .setConfirm("断开")
                    .setCancel("不断开")
                    .setListener(new ConfirmDialog.SelectDialogListener() {
                        // Leaves the screen without touching the connection or the cached device.
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            CheckTodoTabActivity.super.onBackPressed();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // z() and P(false) run only while K() still returns true. The cached
                            // device is then cleared, so the next initData finds an empty string
                            // and restores nothing.
                            if (getBluetoothConnection(CheckTodoTabActivity.this) != null && getBluetoothConnection(CheckTodoTabActivity.this).K()) {
                                getBluetoothConnection(CheckTodoTabActivity.this).z();
                                getBluetoothConnection(CheckTodoTabActivity.this).P(false);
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
     * Static accessor used by the back-press dialog listener. It returns null before initData has
     * run.
     */
    public static q.a.a.c.a getBluetoothConnection(CheckTodoTabActivity activity) {
        return activity.bluetoothConnection;
    }
}
