/*
 * Holds the shared state of the repeat-click aspect: the time and tag of the last click that was
 * let through. The single instance from aspectOf is read and written only through static getter
 * and setter pairs, with no synchronization.
 */
package app.aop;

/**
 *    desc   : 防重复点击切面的状态：上一次放行的点击时间和目标
 */
public final class ClickRecorder {

    private static final ClickRecorder INSTANCE = new ClickRecorder();

    private long lastTime;
    private String lastTag;

    public static ClickRecorder aspectOf() {
        return INSTANCE;
    }

    public static long getLastTime(ClickRecorder recorder) {
        return recorder.lastTime;
    }

    public static void setLastTime(ClickRecorder recorder, long time) {
        recorder.lastTime = time;
    }

    public static String getLastTag(ClickRecorder recorder) {
        return recorder.lastTag;
    }

    public static void setLastTag(ClickRecorder recorder, String tag) {
        recorder.lastTag = tag;
    }
}
