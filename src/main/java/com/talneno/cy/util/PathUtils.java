package com.talneno.cy.util;

/**
 * 文件路径工具
 */
public final class PathUtils {

    private PathUtils() {
    }

    /** 以日期开头的文件名（如 20210305_a.jpg）所在的日期目录：file/20210305/20210305_a.jpg */
    public static String getDatePath(String fileName) {
        // Uses the text before the first underscore, so x_y_z.png goes under file/x/. A name
        // without an underscore throws.
        return "file/" + fileName.substring(0, fileName.indexOf('_')) + "/" + fileName;
    }
}
