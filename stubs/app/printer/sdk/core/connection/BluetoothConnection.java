package printer.sdk.core.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;

import app.frame.listener.FrameEventListener;
import printer.sdk.core.PrinterPort;

/**
 * Stand-in for the label-printer SDK's Bluetooth link (a device, not served): an RFCOMM (serial
 * port profile) socket opened with Android's Bluetooth API on a background thread; the event
 * listener hears onStart when it is connected, onError when connecting fails and onStop when it is
 * closed.
 */
public final class BluetoothConnection extends PrinterPort {

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final BluetoothConnection INSTANCE = new BluetoothConnection();

    private BluetoothSocket socket;
    private OutputStream out;
    private volatile boolean connected;
    private FrameEventListener eventListener;

    private BluetoothConnection() {
    }

    public static BluetoothConnection getInstance() {
        return INSTANCE;
    }

    public void setFrameEventListener(FrameEventListener listener) {
        eventListener = listener;
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isEnabled() {
        return adapter() != null && adapter().isEnabled();
    }

    public Set<BluetoothDevice> getBondedDevices() {
        return adapter() == null ? Collections.emptySet() : adapter().getBondedDevices();
    }

    public void startDiscovery() {
        if (adapter() != null) {
            adapter().startDiscovery();
        }
    }

    public void cancelDiscovery() {
        if (adapter() != null) {
            adapter().cancelDiscovery();
        }
    }

    /** Connects to this device in the background. */
    public void connect(BluetoothDevice device) {
        new Thread(() -> {
            try {
                BluetoothSocket opened = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                opened.connect();
                synchronized (this) {
                    socket = opened;
                    out = opened.getOutputStream();
                    connected = true;
                }
                if (eventListener != null) {
                    eventListener.onStart();
                }
            } catch (IOException e) {
                connected = false;
                if (eventListener != null) {
                    eventListener.onError();
                }
            }
        }, "printer-connect").start();
    }

    public void disconnect() {
        boolean wasOpen;
        synchronized (this) {
            wasOpen = socket != null;
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
                // closing a dead socket
            }
            socket = null;
            out = null;
            connected = false;
        }
        if (wasOpen && eventListener != null) {
            eventListener.onStop();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    protected synchronized OutputStream getOutputStream() {
        return out;
    }
}
