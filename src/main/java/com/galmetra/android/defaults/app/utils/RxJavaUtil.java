/*
 * Builds a Transformer for Observable.compose that subscribes on the RxJava io scheduler and
 * delivers results on the Android main thread, so network work stays off the UI thread while
 * subscribers can touch views.
 */
package com.galmetra.android.defaults.app.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * RxJava线程切换：在io线程请求，在主线程处理结果。
 */
public class RxJavaUtil {

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
