/*
 * Starts either the camera or the gallery picker for a result. The calling activity must tell the
 * two answers apart in onActivityResult by request code.
 */
package com.galmetra.android.defaults.me.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照与相册选图。结果回到调用的 Activity 的 onActivityResult：拍照 requestCode 200（图片写到给定路径），
 * 相册 requestCode 300（data.getData() 是所选图片的 Uri）。
 */
public class MeUtil {
    public static final int REQUEST_CODE_CAMERA = 200;
    public static final int REQUEST_CODE_ALBUM = 300;

    public void openCamera(Activity activity, String outputPath) {
        // The file is not created here. The path must lie in a directory exposed by the
        // ".fileprovider" authority, or getUriForFile throws IllegalArgumentException.
        File file = new File(outputPath);
        // 相机应用只能通过 content Uri 写入本应用的文件
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app write access to the content Uri for this one request.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    public void openSystemAlbum(Activity activity) {
        // ACTION_PICK on the external images collection lets the user choose a single image.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }
}
