/*
 * Callback through which frame data is handed over as a byte array.
 */
package app.frame.listener;

public interface FrameDataListener {
    void onData(byte[] buff);
}
