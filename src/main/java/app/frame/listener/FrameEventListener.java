/*
 * Callbacks for frame start, stop and error events, none carrying any arguments or details.
 */
package app.frame.listener;

public interface FrameEventListener {
    void onStart();
    void onStop();
    void onError();
}
