package cyrilix.tiantianmazi.rx;

import rx.Subscriber;

/**
 * A Subscriber that does nothing; callers override only the callbacks they need.
 */
public class DummySubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
