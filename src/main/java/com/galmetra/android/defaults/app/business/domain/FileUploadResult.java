/*
 * Has only getters, so its fields can be set only through reflection, as JSON converters such as
 * Gson do.
 */
package com.galmetra.android.defaults.app.business.domain;

/**
 * 文件上传结果：存储的文件id和可访问的签名地址。
 */
public class FileUploadResult {

    private String storedFileId;

    private String signedUrl;

    public String getStoredFileId() {
        return storedFileId;
    }

    public String getSignedUrl() {
        return signedUrl;
    }
}
