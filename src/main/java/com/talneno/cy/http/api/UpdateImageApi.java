/*
 * Describes an image upload: the File set through setFile is sent to the upload path, and the
 * reply is read into FileBean with the stored file's full path, name and relative path.
 */
package com.talneno.cy.http.api;

import java.io.File;

import com.hjq.http.config.IRequestApi;

/**
 * 上传图片
 */
public final class UpdateImageApi implements IRequestApi {

    private File file;

    @Override
    public String getApi() {
        return "admin/sys-file/upload";
    }

    public UpdateImageApi setFile(File file) {
        this.file = file;
        return this;
    }

    public static final class FileBean {

        private String fullPath;
        private String fileName;
        private String relativePath;

        public String getFullPath() {
            return fullPath;
        }

        public String getFileName() {
            return fileName;
        }

        public String getRelativePath() {
            return relativePath;
        }
    }
}
