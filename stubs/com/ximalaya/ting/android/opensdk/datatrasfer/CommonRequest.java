package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for the Ximalaya open SDK's CommonRequest (the audio platform's client). It asks the
 * backend stand-in (baseUrl) for albums and tracks on a background thread and answers on the main
 * thread. A failed request answers onError with the HTTP status (or -1 when nothing was answered)
 * and the error's cause.
 */
public class CommonRequest {

    /** Where the audio platform is reached: the backend stand-in. */
    public static String baseUrl = "http://localhost:8090/";

    private static final Gson GSON = new Gson();

    public static void getBatch(Map<String, String> specificParams, IDataCallBack<BatchAlbumList> callBack) {
        request("ximalaya/albums/get_batch", specificParams, BatchAlbumList.class, callBack);
    }

    public static void getTracks(Map<String, String> specificParams, IDataCallBack<TrackList> callBack) {
        request("ximalaya/tracks/get", specificParams, TrackList.class, callBack);
    }

    private static <T> void request(final String path, final Map<String, String> params,
                                    final Class<T> type, final IDataCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String message;
                try {
                    // The parameters go to baseUrl unsigned and with no app key, while the
                    // Ximalaya SDK signs each call to its own open API.
                    HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path + "?" + query(params)).openConnection();
                    code = connection.getResponseCode();
                    if (code < 400) {
                        final T result = GSON.fromJson(read(connection.getInputStream()), type);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(result);
                            }
                        });
                        return;
                    }
                    message = read(connection.getErrorStream());
                    // The backend's errors are {"errorCode":"..","cause":".."}: the cause is the message.
                    try {
                        JsonObject error = GSON.fromJson(message, JsonObject.class);
                        if (error != null && error.has("cause")) {
                            message = error.get("cause").getAsString();
                        }
                    } catch (RuntimeException notJson) {
                        // the body itself is the message
                    }
                } catch (IOException | RuntimeException e) {
                    message = e.getMessage();
                }
                final int errorCode = code;
                final String errorMessage = message;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(errorCode, errorMessage);
                    }
                });
            }
        }).start();
    }

    private static String query(Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
