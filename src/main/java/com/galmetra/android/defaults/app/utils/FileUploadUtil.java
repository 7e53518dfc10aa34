/*
 * Uploads a local file as a multipart form field named file to the upload endpoint, through a
 * Retrofit service obtained from ServiceManager, and returns an Observable of the server's
 * FileUploadResult for the caller to subscribe to.
 */
package com.galmetra.android.defaults.app.utils;

import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * 上传文件到后台，返回其存储id和签名地址。
 */
public class FileUploadUtil {

    interface FileUploadService {
        @Multipart
        @POST("v1/file/upload.html")
        Observable<FileUploadResult> upload(@Part MultipartBody.Part file);
    }

    public static Observable<FileUploadResult> upLoadSignGetFileResult(String localPath) {
        File file = new File(localPath);
        // The MIME type is guessed from the file extension, e.g. photo.png gives image/png; an
        // unknown extension gives null and falls back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(
                MediaType.parse(contentType == null ? "application/octet-stream" : contentType), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        return ServiceManager.getService(FileUploadService.class).upload(part);
    }
}
