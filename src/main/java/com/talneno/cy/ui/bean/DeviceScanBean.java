/*
 * Holds one Bluetooth scan result. The name and address are copied out of the device when the bean
 * is built, so they stay readable after the device object is gone.
 */
package com.talneno.cy.ui.bean;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的蓝牙设备：设备、信号强度和广播数据；缓存为 JSON 时保存名称和地址
 */
public class DeviceScanBean {

    /**
     * Marked transient, so it is not written with the other fields. getBluetoothDevice looks it up
     * again by address when it is null.
     */
    private transient BluetoothDevice bluetoothDevice;
    private final String deviceName;
    private final String macAddress;
    private final int rssi;
    private final byte[] scanRecord;

    public DeviceScanBean(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.bluetoothDevice = device;
        // May be null for a device that advertises no name; getDeviceName turns that into an empty
        // string.
        this.deviceName = device.getName();
        this.macAddress = device.getAddress();
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getBluetoothDevice() {
        if (bluetoothDevice == null && macAddress != null) {
            bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        }
        return bluetoothDevice;
    }

    /** 设备名称，没有名称时为空串 */
    public String getDeviceName() {
        return deviceName == null ? "" : deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
