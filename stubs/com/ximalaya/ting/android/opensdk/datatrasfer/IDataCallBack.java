package com.ximalaya.ting.android.opensdk.datatrasfer;

/**
 * Stand-in for the Ximalaya open SDK's IDataCallBack (the audio platform's client): the answer of
 * a CommonRequest call, given on the main thread.
 */
public interface IDataCallBack<T> {

    void onSuccess(T t);

    void onError(int code, String message);
}
