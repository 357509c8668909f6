/*
 * Several instances can share one list, so the list's owner can dispose all of their subscriptions
 * together. A null list fails on the first subscription.
 */
package subscribe;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 订阅时把Disposable放进传入的列表，其余回调默认为空，子类按需重写
 */
public class ControlSubscriber<T> implements Observer<T> {

    private final List<Disposable> mList;

    public ControlSubscriber(List<Disposable> list) {
        mList = list;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mList.add(d);
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
