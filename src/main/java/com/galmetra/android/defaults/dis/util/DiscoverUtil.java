/*
 * Gives discover-module callers one rx entry point for uploading a local file, delegating to
 * FileUploadUtil's signing upload.
 */
package com.galmetra.android.defaults.dis.util;

import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;

import rx.Observable;

public class DiscoverUtil {

	/**
	 * 上传本地文件，得到存储文件ID与签名地址
	 */
	public static Observable<FileUploadResult> upLoadGetFileResult(String localPath) {
		return FileUploadUtil.upLoadSignGetFileResult(localPath);
	}
}
