/*
 * Reads an entire stream into a String.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 *    desc   : 流工具
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** 读出流中全部的 UTF-8 文本并关闭流 */
    public static String readString(InputStream in) throws IOException {
        // Try-with-resources closes the caller's stream even when a read throws.
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decodes once, after all bytes are in, so a multi-byte character split across two
            // reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
