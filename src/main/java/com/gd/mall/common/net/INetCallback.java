/*
 * Receives the outcome of RetrofitProvider.excute on the main thread.
 */
package com.gd.mall.common.net;

/**
 * 网络请求回调：onSuccess收到数据，onComplete在请求结束时调用（失败时也会调用）
 */
public interface INetCallback<T> {

    void onSuccess(T data);

    void onComplete();
}
