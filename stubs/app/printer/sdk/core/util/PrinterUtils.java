package printer.sdk.core.util;

/** Stand-in for the label-printer SDK's helpers (a device, not served). */
public final class PrinterUtils {

    private PrinterUtils() {
    }

    /** The length of the data before the first zero byte that pads a frame read from the device. */
    public static int getValidLength(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0) {
                return i;
            }
        }
        return data.length;
    }
}
