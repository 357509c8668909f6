/*
 * Adapts an RxJava Observer to two callbacks. Each value goes to onSuccees. Stream errors and
 * exceptions thrown by onSuccees both go to onFailure, and its flag is true only for IOException
 * stream errors.
 */
package com.brivatix.qipdf.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

/**
 * onFailure的第二个参数表示是否网络错误（连接、超时等IO异常）。
 * onSuccees抛出的异常交给onFailure，不会让应用崩溃。
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        try {
            onSuccees(t);
        } catch (Exception e) {
            // An exception thrown while handling a value counts as a non-network failure.
            failure(e, false);
        }
    }

    @Override
    public void onError(Throwable e) {
        failure(e, e instanceof IOException);
    }

    @Override
    public void onComplete() {
    }

    private void failure(Throwable e, boolean isNetWorkError) {
        try {
            onFailure(e, isNetWorkError);
        } catch (Exception ex) {
            // Exceptions from onFailure itself are printed and dropped, so they never reach
            // RxJava.
            ex.printStackTrace();
        }
    }

    protected abstract void onSuccees(T t) throws Exception;

    protected abstract void onFailure(Throwable e, boolean isNetWorkError) throws Exception;
}
