/*
 * Lists nearby classic Bluetooth devices and lets the user connect one printer at a time through
 * the shared BluetoothConnection instance, then disconnect it. initView wires the views, the list
 * adapter and the connection listeners, registers the discovery receiver, restores a cached device
 * into the header, and then either starts discovery or asks the system to enable Bluetooth. Found
 * and bonded devices collect in the activity's devices list, and the adapter shows a copy of it.
 * Connection callbacks only post delayed handler messages, and onConnected and onDisconnected then
 * update the flags, the header, the cache and the activity result. The connecting and connected
 * flags, together with connectingDevice and connectedDevice, are shared by the activity, the
 * receiver and the adapter.
 */
package com.talneno.cy.ui.activity;

import printer.sdk.core.util.PrinterUtils;
import printer.sdk.core.PrinterPort;
import printer.sdk.core.connection.BluetoothConnection;
import app.frame.listener.FrameDataListener;
import app.frame.listener.FrameEventListener;
import timber.log.Timber;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.widget.layout.WrapRecyclerView;
import com.talneno.cy.R;
import com.talneno.cy.ui.bean.DeviceScanBean;
import com.talneno.cy.widget.StatusLayout;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Set;

import common.toast.ToastUtils;
import app.action.StatusAction;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.manager.CacheManager;
import app.widget.SpaceItemDecoration;

/**
 * Implements StatusAction so that showLoading and showComplete act on the layout returned by
 * getStatusLayout.
 */
public final class BluetoothDeviceListActivity extends BaseActivity
        implements StatusAction {

    private TitleBar titleBar;
    private TextView unconnectTipView;
    private RelativeLayout connectNameLayout;
    private LinearLayout deviceNameLayout;
    private TextView deviceNameView;
    private AppCompatImageView deviceTagView;
    private TextView addressView;

    private StatusLayout statusLayout;
    private WrapRecyclerView recyclerView;
    private AppCompatButton disconnectButton;
    private TextView connectHintView;
    private Unbinder unbinder;

    /**
     * Request code matched in onActivityResult; a result for any other request code finishes the
     * activity.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 1;
    /**
     * Message codes dispatched by handleMessage; codes without a case there are ignored, and
     * MSG_STOP_SCAN is posted 5000 ms after each startDiscovery.
     */
    private static final int MSG_START_SCAN = 1001;
    private static final int MSG_STOP_SCAN = 1002;
    private static final int MSG_RESERVED_1004 = 1004;
    private static final int MSG_RESERVED_1005 = 1005;
    private static final int MSG_CONNECTED = 1006;
    private static final int MSG_DISCONNECTED = 1007;

    /**
     * connecting is true from a tap that starts a connect until the next connect or disconnect
     * message. connected is true after MSG_CONNECTED, or when initView restores a cached device
     * while the link is live. Together they gate row taps, the disconnect button and the row
     * loading animation.
     */
    private boolean connecting = false;
    private boolean connected = false;

    /**
     * Parsed from the cached JSON in initView and used by onClick as the fallback when
     * connectedDevice is null, for example when the screen reopens over an existing connection.
     */
    private DeviceScanBean lastDevice;

    /**
     * connectingDevice marks the row that shows the loading animation and is cleared by both the
     * connected and the disconnected handling. connectedDevice is set by a row tap before any
     * result arrives, so it holds the last tapped device even if that connect fails.
     */
    private DeviceScanBean connectingDevice;
    private DeviceScanBean connectedDevice;

    /**
     * Holds its own copy of the list. The activity's devices list is never shrunk here, so each
     * replaceDevices call brings back every device found so far, including a connected one.
     */
    private DeviceAdapter adapter;

    private BluetoothConnection bluetoothClient;
    private PrinterPort bluetoothBase;
    /**
     * Master list of devices found in this screen, kept unique by MAC address across every scan
     * and refresh.
     */
    private ArrayList<DeviceScanBean> devices = new ArrayList<>();
    /**
     * Set in initView; the null checks on it in the state methods skip the button update if they
     * run before initView.
     */
    private Context appContext;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    public void initView() {
        appContext = this;
        titleBar = findViewById(R.id.tb_title);
        unconnectTipView = findViewById(R.id.tv_uncon_tip);
        connectNameLayout = findViewById(R.id.rl_connectdevicename);
        deviceNameLayout = findViewById(R.id.llDeviceName);
        deviceNameView = findViewById(R.id.tv_content);
        deviceTagView = findViewById(R.id.iv_tag);
        addressView = findViewById(R.id.tv_address);
        statusLayout = findViewById(R.id.hl_status_hint);
        recyclerView = findViewById(R.id.rv_list);
        disconnectButton = findViewById(R.id.btn_disconnet);
        connectHintView = findViewById(R.id.tv_connect_hint);
        setOnClickListener(disconnectButton);
        titleBar.setTitle("连接打印机");
        titleBar.setRightIcon(R.drawable.ic_refresh);

        adapter = new DeviceAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1));
        recyclerView.setAdapter(adapter);
        bluetoothClient = BluetoothConnection.getInstance();
        bluetoothBase = bluetoothClient;
        // Trims each frame to PrinterUtils.getValidLength bytes and decodes it as UTF-8 only for
        // logging. For example, if the valid length is 3, only the first 3 bytes are copied.
        // Nothing is stored or shown.
        bluetoothClient.setFrameDataListener(new FrameDataListener() {
            @Override
            public void onData(byte[] data) {
                try {
                    int actualDataLen = PrinterUtils.getValidLength(data);
                    byte[] actualData = new byte[actualDataLen];
                    System.arraycopy(data, 0, actualData, 0, actualDataLen);
                    String result = new String(actualData, "utf-8");
                    Timber.d("actualDataLen: %s, content==%s", actualDataLen, result);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
        bluetoothClient.setFrameEventListener(new FrameEventListener() {
            @Override
            public void onStart() {
                Timber.d("BT, Bluetooth is connectting!");
                // The callbacks only post delayed messages, so all UI work runs in handleMessage
                // on the handler's thread, 1000 ms later. Both onStop and onError lead to the
                // disconnected state.
                handler.sendEmptyMessageDelayed(MSG_CONNECTED, 1000);
            }

            // The null checks cover callbacks that arrive after the handler field is gone; both
            // stop and error lead to the same disconnected handling.
            @Override
            public void onStop() {
                if (handler != null)
                    handler.sendEmptyMessageDelayed(MSG_DISCONNECTED, 1000);
            }

            @Override
            public void onError() {
                Timber.d("BT, Bluetooth is disconnected");
                if (handler != null)
                    handler.sendEmptyMessageDelayed(MSG_DISCONNECTED, 1000);
            }
        });
        // Registered before discovery starts so that no ACTION_FOUND broadcast is missed;
        // onDestroy unregisters it.
        registerReceiver(discoveryReceiver, createDiscoveryFilter());
        // The cached value is the Gson JSON of the last connected DeviceScanBean, written by
        // onConnected and reset to an empty string on disconnect. An empty value skips the whole
        // header restore.
        String bleName = CacheManager.getInstance().getString("AISINO_BLUETOOTH", "");
        if (!TextUtils.isEmpty(bleName)) {
            // A live link shows the cached device and enables the disconnect button. A cached
            // device without a live link shows the header with the connect hint and leaves the
            // button disabled.
            if (bluetoothClient.isConnected()) {
                connectNameLayout.setVisibility(View.VISIBLE);
                connectHintView.setVisibility(View.GONE);
                disconnectButton.setEnabled(true);
                connected = true;
                try {
                    lastDevice = new Gson().fromJson(bleName, DeviceScanBean.class);
                    deviceNameView.setText(lastDevice.getDeviceName());
                    deviceTagView.setVisibility(View.VISIBLE);
                    addressView.setText(lastDevice.getMacAddress());
                } catch (Exception e) {
                    // an unreadable cached device leaves the view as it is
                }
            } else {
                connectNameLayout.setVisibility(View.VISIBLE);
                connectHintView.setVisibility(View.VISIBLE);
                disconnectButton
                        .setEnabled(false);
            }
        }
        // Either discovery starts now or the system enable dialog opens. The radar animation stays
        // until showComplete runs, either for a found device or when discovery finishes.
        startScanOrEnable();
        showLoading(R.raw.bluetooth_search_radar);
    }

    private ArrayList<byte[]> receivedChunks;

    @Override
    public void initData() {

    }

    /**
     * For each ACTION_FOUND broadcast, it skips addresses that are already listed and then adds
     * only classic or dual-mode devices whose device class is not 0x20c. ACTION_DISCOVERY_STARTED
     * is registered but matches neither branch, so it is only logged.
     */
    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Timber.d("onReceive: %s", action);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Timber.d("onReceive: %s, %s", device.getName(), device.getType());
                device.getName();
                // Duplicates are matched by MAC address, and the early return makes a repeated
                // broadcast for the same device do nothing.
                for (DeviceScanBean d : devices) {
                    if (d.getBluetoothDevice().getAddress().equals(device.getAddress())) {
                        return;
                    }
                }
                // The branches differ only in that the connected branch also removes
                // connectedDevice from the adapter's copy afterward.
                if (!connected) {//--未连接上
                    if ((device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) && device.getBluetoothClass().getDeviceClass() != 0x20c) {//--只连接经典蓝牙
                        devices.add(new DeviceScanBean(device, 0, new byte[0]));
                        adapter.replaceDevices(devices);
                        if (devices.size() != 0) {
                            showComplete();
                        }
                    }
                } else {//--已经连接上
                    if ((device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) && device.getBluetoothClass().getDeviceClass() != 0x20c) {//--只连接经典蓝牙
                        devices.add(new DeviceScanBean(device, 0, new byte[0]));
                        adapter.replaceDevices(devices);
                        if (devices.size() != 0) {
                            showComplete();
                        }
                        // replaceDevices just restored the full list, so the connected device has
                        // to be removed again after every find while connected.
                        adapter.removeDevice(connectedDevice);
                        Timber.d("BT-size: %s", adapter.devices.size());
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Timber.d("扫描蓝牙设备结束了...");
                showComplete();
                stopDiscovery();
            }
        }
    };

    /**
     * Builds the filter for the receiver: device found, discovery started and discovery finished.
     */
    private IntentFilter createDiscoveryFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        return filter;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * every message here, including the delayed connection events, runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_SCAN:
                    startDiscovery();
                    break;
                case MSG_STOP_SCAN:
                    stopDiscovery();
                    break;
                case MSG_CONNECTED:
                    onConnected();
                    break;
                case MSG_DISCONNECTED:
                    onDisconnected();
                    break;
            }
        }
    };

    /**
     * Starts discovery through the library, then merges bonded devices that have a non-empty name
     * and are not yet listed. It pushes the list to the adapter only when the list is non-empty
     * and schedules a stop after 5000 ms. For example, with two bonded devices, one already
     * listed, one is added. Bonded devices skip the type and class filter that the receiver
     * applies.
     */
    public void startDiscovery() {
        BluetoothConnection.getInstance().startDiscovery();
        Set<BluetoothDevice> paireDevices = BluetoothConnection.getInstance().getBondedDevices();
        Timber.d("paireDevices SIZE==%s", paireDevices.size());
        if (paireDevices.size() > 0) {
            for (BluetoothDevice device : paireDevices) {
                boolean isExist = false;
                for (DeviceScanBean d : devices) {
                    if (d.getBluetoothDevice().getAddress().equals(device.getAddress())) {
                        isExist = true;
                        break;
                    }
                }
                // skips a paired device that is already listed
                if (isExist) {
                    continue;
                }
                // Bonded devices without a name are left out here, while the receiver admits found
                // devices whatever their name.
                if (!TextUtils.isEmpty(device.getName()))
                    devices.add(new DeviceScanBean(device, 0, new byte[0]));

            }
        }
        if (devices.size() != 0)  {
            adapter.replaceDevices(devices);
            Timber.d("Device: %s", devices.size());
        }
        // Caps each scan at about five seconds. Cancelling then makes the system send discovery
        // finished, which ends the loading view.
        handler.sendEmptyMessageDelayed(MSG_STOP_SCAN, 5000);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Runs 1000 ms after the library reports start. It clears the pending state, shows
     * connectedDevice in the header only if both its name and MAC are non-empty, and caches it as
     * JSON so the next opening of the screen can restore it. It then drops it from the visible
     * list, sets the result extras, and finally marks the singleton connected.
     */
    private void onConnected() {
        connecting = false;
        connected = true;
        connectingDevice = null;
        if (connectedDevice != null) {
            if (!TextUtils.isEmpty(connectedDevice.getDeviceName()) && !TextUtils.isEmpty(connectedDevice.getMacAddress())) {
                deviceNameView.setText(connectedDevice.getDeviceName());
                deviceTagView.setVisibility(View.VISIBLE);
                addressView.setText(connectedDevice.getMacAddress());
            }

            connectNameLayout.setVisibility(View.VISIBLE);
            connectHintView.setVisibility(View.GONE);
            Timber.d("data==%s", new Gson().toJson(connectedDevice));
            CacheManager.getInstance().putString("AISINO_BLUETOOTH", new Gson().toJson(connectedDevice));
        }
        if (appContext != null) {
            disconnectButton.setEnabled(true);
            if (connectedDevice != null)
                //--连接设备后移除适配器
                adapter.removeDevice(connectedDevice);
        }
        // The caller receives this result when the activity finishes, and a later setResult
        // overwrites it. The extra isConnecting is connecting here, with the device name and MAC
        // added.
        setResult(RESULT_OK, new Intent()
                .putExtra("isConnecting", "connecting")
                .putExtra("deviceName",connectedDevice.getDeviceName())
                .putExtra("deviceMac",connectedDevice.getMacAddress())
        );

        BluetoothConnection.getInstance().setConnected(true);
    }

    /**
     * Same as onConnected, except that connectingDevice is left as it is and setConnected(true)
     * is not called.
     */
    private void updateConnectedView() {
        connecting = false;
        connected = true;
        if (connectedDevice != null) {
            //--更新已连接设备的数据
            if (!TextUtils.isEmpty(connectedDevice.getDeviceName()) && !TextUtils.isEmpty(connectedDevice.getMacAddress())) {
                deviceNameView.setText(connectedDevice.getDeviceName());
                deviceTagView.setVisibility(View.VISIBLE);
                addressView.setText(connectedDevice.getMacAddress());
            }

            connectNameLayout.setVisibility(View.VISIBLE);
            connectHintView.setVisibility(View.GONE);
            Timber.d("data==%s", new Gson().toJson(connectedDevice));
            CacheManager.getInstance().putString("AISINO_BLUETOOTH", new Gson().toJson(connectedDevice));
        }
        if (appContext != null) {
            disconnectButton.setEnabled(true);
            if (connectedDevice != null)
                //--连接设备后移除适配器
                adapter.removeDevice(connectedDevice);
        }
        setResult(RESULT_OK, new Intent()
                .putExtra("isConnecting", "connecting")
                .putExtra("deviceName",connectedDevice.getDeviceName())
                .putExtra("deviceMac",connectedDevice.getMacAddress())
        );
    }

    /**
     * Runs 1000 ms after a stop or an error from the library. It resets the flags, reports
     * disconnected as the result, and marks the singleton disconnected. It restores the full list,
     * so the previously connected device reappears, cancels discovery, and empties the cached key
     * so initView skips the restore next time.
     */
    private void onDisconnected() {
        Log.d("BT", "setDisConnected");
        connecting = false;
        connected = false;
        setResult(RESULT_OK, new Intent()
                .putExtra("isConnecting", "disconnected")
        );
        BluetoothConnection.getInstance().setConnected(false);
        if (appContext != null)
            disconnectButton.setEnabled(false);
        connectingDevice = null;

        if (connectNameLayout != null && adapter != null) {
            connectNameLayout.setVisibility(View.VISIBLE);
            connectHintView.setVisibility(View.VISIBLE);
                adapter.replaceDevices(devices);
                Timber.d("lists.size: %s", devices.size());
                adapter.notifyDataSetChanged();
        }
        stopDiscovery();
        CacheManager.getInstance().putString("AISINO_BLUETOOTH", "");
    }

    /**
     * Same as onDisconnected, except that setConnected(false) is not called.
     */
    private void resetDisconnectedView() {
        connecting = false;
        connected = false;
        setResult(RESULT_OK, new Intent()
                .putExtra("isConnecting", "disconnected")
        );
        if (appContext != null)
            disconnectButton.setEnabled(false);
        connectingDevice = null;

        if (connectNameLayout != null && adapter != null) {
            connectNameLayout.setVisibility(View.VISIBLE);
            connectHintView.setVisibility(View.VISIBLE);
                adapter.replaceDevices(devices);
                Timber.d("lists:size-> %s", devices.size());
                adapter.notifyDataSetChanged();
        }
        stopDiscovery();
        CacheManager.getInstance().putString("AISINO_BLUETOOTH", "");
    }

    /**
     * Only the enable-Bluetooth request is handled here. OK starts discovery and a cancel finishes
     * the activity, while any other result code does neither.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                startDiscovery();
            }
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Acts only while connected. It uses connectedDevice or else the cached lastDevice, and calls
     * disconnect only when that name contains the marker string. The toast shows either way, and
     * the state changes later through the library's stop or error callback.
     */
    @Override
    @SingleClick
    public void onClick(View v) {
        if (v.getId() == R.id.btn_disconnet) {
            if (connected) {
                toast("正在断开");
                if (connectedDevice != null) {
                    if(connectedDevice.getDeviceName().contains("MPT-II-BQ")){
                        BluetoothConnection.getInstance().disconnect();
                    }

                } else if (lastDevice != null) {
                    if(lastDevice.getDeviceName().contains("MPT-II-BQ")){
                        BluetoothConnection.getInstance().disconnect();
                    }

                }
            }
        }
    }

    /** 停止扫描设备 */
    private void stopDiscovery() {
        BluetoothConnection.getInstance().cancelDiscovery();
    }

    /**
     * The refresh icon in the title bar restarts discovery directly. It does not check whether
     * Bluetooth is enabled or show the loading view.
     */
    @Override
    public void onRightClick(View v) {
        toast("扫描设备中");
        startDiscovery();
    }

    /**
     * Non-static inner class, so it reads the activity's connected, connecting and
     * connectingDevice, and its tap handler writes connectedDevice. Its own devices field hides
     * the activity's list of the same name.
     */
    public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {

        private Context context;
        private ArrayList<DeviceScanBean> devices = new ArrayList<>();

        public DeviceAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the given list into this adapter's list, so that later removeDevice calls leave
         * the activity's master list untouched.
         */
        public void replaceDevices(ArrayList<DeviceScanBean> devices) {
            this.devices.clear();
            this.devices.addAll(devices);
            notifyDataSetChanged();
        }

        /**
         * Matches by MAC address rather than by object identity. A null device leaves the list
         * unchanged, but the adapter is still notified.
         */
        public void removeDevice(DeviceScanBean device) {
            for (int i = 0; i < this.devices.size(); i++) {
                if (device != null && this.devices.get(i) != null && device.getMacAddress().equals(this.devices.get(i).getMacAddress())) {
                    this.devices.remove(i);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_connectdevice_recycleview_item, parent, false));
        }

        /**
         * The tag icon shows for names that contain the marker string or start with DP-. Only the
         * last row gets the long divider; with three devices, position 2 shows the long line and
         * positions 0 and 1 the short one.
         */
        @Override
        public void onBindViewHolder(DeviceViewHolder holder, int position) {
            logCall("onBindViewHolder");
            holder.nameView.setText(devices.get(position).getDeviceName());
            if(!TextUtils.isEmpty(devices.get(position).getDeviceName())) {
                if(devices.get(position).getDeviceName().contains("MPT-II-BQ") || devices.get(position).getDeviceName().startsWith("DP-")) {
                    holder.tagView.setVisibility(View.VISIBLE);
                } else {
                    holder.tagView.setVisibility(View.GONE);
                }
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
            holder.addressView.setText(devices.get(position).getMacAddress());
            if (position == devices.size() - 1) {
                holder.shortLine.setVisibility(View.GONE);
                holder.longLine.setVisibility(View.VISIBLE);
            } else {
                holder.shortLine.setVisibility(View.VISIBLE);
                holder.longLine.setVisibility(View.GONE);
            }
            // The loading animation plays only on the row whose MAC equals connectingDevice while
            // connecting and not yet connected. Every other row stops it, because rows are reused.
            if (connected) {
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.clearAnimation();
            } else {
                if (connectingDevice != null) {
                    Timber.d("ClickDevice: %s", connectingDevice.getMacAddress());
                }
                Timber.d("List: %s", devices.get(position).getMacAddress());
                if (connecting && connectingDevice != null && connectingDevice.getMacAddress().equals(devices.get(position).getMacAddress())) {
                    Timber.d("蓝牙正在连接...");
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.loadingView.playAnimation();
                } else {
                    holder.loadingView.setVisibility(View.GONE);
                    holder.loadingView.clearAnimation();
                }
            }
            // A new listener is set on each bind and captures that position. A tap is refused
            // while connected or connecting, and otherwise only a name containing the marker
            // string starts a connect.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (connected) {
                        ToastUtils.show("只能连接一个设备");
                    } else if (connecting) {
                        ToastUtils.show("正在连接设备");
                    } else {
                        if (devices.size() == 0) {
                        } else {
                            // Assigned before the name check, so a tap on any other device still
                            // replaces connectedDevice without starting a connect.
                            connectedDevice = devices.get(position);
                            if (connectedDevice != null && connectedDevice.getBluetoothDevice() != null) {
                                if(connectedDevice.getDeviceName().contains("MPT-II-BQ")) {
                                    // Order of steps: stop the scan, mark connecting, drop any
                                    // existing link, connect to the tapped device, mark its row
                                    // and redraw so the animation shows. The outcome arrives
                                    // through onStart as MSG_CONNECTED, or through the stop or
                                    // error callback as MSG_DISCONNECTED.
                                    BluetoothConnection.getInstance().cancelDiscovery();
                                    connecting = true;
                                    BluetoothConnection.getInstance().disconnect();
                                    BluetoothConnection.getInstance().connect(connectedDevice.getBluetoothDevice());//连接对应Mac地址设备
                                    connectingDevice = connectedDevice;
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        private void logCall(String msg) {
        }

        /**
         * Caches the child views of one list row so that binding does not look them up again.
         */
        public class DeviceViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout itemLayout;

            private LinearLayout nameLayout;
            private TextView nameView;
            private AppCompatImageView tagView;
            private TextView addressView;
            private LottieAnimationView loadingView;
            private View shortLine;
            private View longLine;

            public DeviceViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.rl_recycleview_item);
                nameLayout = itemView.findViewById(R.id.ll_device_name);
                nameView = itemView.findViewById(R.id.tv_content);
                tagView = itemView.findViewById(R.id.iv_tag);
                addressView = itemView.findViewById(R.id.tv_address);
                loadingView = itemView.findViewById(R.id.lav_connect_loading);
                shortLine = itemView.findViewById(R.id.view_short);
                longLine = itemView.findViewById(R.id.view_long);
            }

        }

    }

    /**
     * Removes pending scan messages, cancels discovery and unregisters the receiver registered in
     * initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_START_SCAN);
        handler.removeMessages(MSG_STOP_SCAN);
        BluetoothConnection.getInstance().cancelDiscovery();
        unregisterReceiver(discoveryReceiver);
    }

    /**
     * When Bluetooth is on, discovery starts at once. When it is off, the system enable dialog
     * opens, and its answer comes back to onActivityResult with REQUEST_ENABLE_BLUETOOTH.
     */
    private void startScanOrEnable() {
        if (BluetoothConnection.getInstance().isEnabled()) {
            startDiscovery();
            Timber.d("扫描蓝牙中...");
        } else if (!BluetoothConnection.getInstance().isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_ENABLE_BLUETOOTH);
        }
    }

}
