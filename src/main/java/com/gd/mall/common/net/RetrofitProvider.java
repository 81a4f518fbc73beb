/*
 * Builds one Retrofit on first use, with 15-second connect and read timeouts, Gson for bodies and
 * an RxJava 2 adapter so service methods can return Observable. excute subscribes to such an
 * Observable on the io scheduler and hands each item, then the completion or error, to an
 * INetCallback on the main thread.
 */
package com.gd.mall.common.net;

import com.blankj.utilcode.util.LogUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：一个共用的Retrofit，请求在io线程执行，结果回到主线程
 */
public class RetrofitProvider {

    private static final String BASE_URL = "https://buyer.mall.example/";

    private static Retrofit sRetrofit;

    /**
     * synchronized keeps two threads calling at once from building two instances; later calls
     * return the stored one.
     */
    public static synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }

    /**
     * 执行请求：数据交给onSuccess；正常结束或出错都以onComplete收尾
     */
    public static <T> void excute(Observable<T> observable, INetCallback<T> callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, throwable -> {
                    LogUtils.e(throwable);
                    callback.onComplete();
                }, callback::onComplete);
    }
}
