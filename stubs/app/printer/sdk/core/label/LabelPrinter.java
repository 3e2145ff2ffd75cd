package printer.sdk.core.label;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import printer.sdk.core.PrinterPort;

/**
 * Stand-in for the label-printer SDK's label commands (a device, not served): each call becomes a
 * TSPL text command (GBK text); print sends the whole label to the port.
 */
public final class LabelPrinter {

    private static final Charset GBK = Charset.forName("GBK");

    public enum FontType { FONT_1, FONT_2, FONT_3, FONT_4, FONT_5 }

    public enum Rotation {
        ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

        final int degrees;

        Rotation(int degrees) {
            this.degrees = degrees;
        }
    }

    public enum Multiple { MUL_1, MUL_2, MUL_3, MUL_4 }

    public enum ErrorLevel { LEVEL_L, LEVEL_M, LEVEL_Q, LEVEL_H }

    private final PrinterPort port;
    private final ByteArrayOutputStream label = new ByteArrayOutputStream();

    private LabelPrinter(PrinterPort port) {
        this.port = port;
    }

    public static LabelPrinter create(PrinterPort port, int mode) {
        return new LabelPrinter(port);
    }

    /** Paper: the label's width and height in dots (8 a millimetre), the gap in millimetres. */
    public void setup(int offset, int speed, int density, int width, int height, int gap) {
        command("SIZE " + width / 8 + " mm," + height / 8 + " mm");
        command("GAP " + gap + " mm,0 mm");
        command("OFFSET " + offset + " mm");
        command("DENSITY " + Math.min(15, density / 16));
    }

    public void begin() {
        command("CLS");
    }

    public void printText(int x, int y, FontType font, Rotation rotation, Multiple xMultiple, Multiple yMultiple, String text) {
        command("TEXT " + x + "," + y + ",\"TSS24.BF2\"," + rotation.degrees + "," + (xMultiple.ordinal() + 1) + ","
                + (yMultiple.ordinal() + 1) + ",\"" + text.replace("\n", "") + "\"");
    }

    public void printQrCode(int x, int y, ErrorLevel level, int cellWidth, Rotation rotation, String content) {
        command("QRCODE " + x + "," + y + "," + level.name().substring(6) + "," + cellWidth + ",A," + rotation.degrees
                + ",\"" + content + "\"");
    }

    /** Sends the label: sets of copies. */
    public void print(int sets, int copies) {
        command("PRINT " + sets + "," + copies);
        try {
            port.write(label.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException("打印机未连接", e);
        } finally {
            label.reset();
        }
    }

    private void command(String text) {
        byte[] bytes = (text + "\r\n").getBytes(GBK);
        label.write(bytes, 0, bytes.length);
    }
}
