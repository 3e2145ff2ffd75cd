package printer.sdk.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.frame.listener.FrameDataListener;

/**
 * Stand-in for the label-printer SDK (a device, not served): a port that commands are written to.
 * It keeps every byte it was sent, and hands data read back from the device to its listener.
 */
public abstract class PrinterPort {

    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    protected FrameDataListener dataListener;

    public void setFrameDataListener(FrameDataListener listener) {
        dataListener = listener;
    }

    /** Writes these bytes to the device. */
    public synchronized void write(byte[] data) throws IOException {
        sent.write(data);
        OutputStream out = getOutputStream();
        if (out != null) {
            out.write(data);
            out.flush();
        }
    }

    /** Everything written to this port so far. */
    public synchronized byte[] getSentBytes() {
        return sent.toByteArray();
    }

    public synchronized void clearSentBytes() {
        sent.reset();
    }

    protected abstract OutputStream getOutputStream();
}
