// Stand-in for okrx2's com.lzy.okrx2.adapter.ObservableBody: an Observable that runs the request when subscribed
// (on the caller's scheduler), emits the converted body (nothing if null) or the error, and cancels the call on
// dispose. I/O failures are retried OkGo's retry count times.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.request.base.Request;
import io.reactivex.Observable;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {
    @Override
    public Observable<T> adapt(Request<T, ?> request) {
        return Observable.<T>create(emitter -> {
            Call call = request.newCall();
            emitter.setCancellable(call::cancel);
            T body;
            try (Response response = call.execute()) {
                body = request.getConverter().convertResponse(response);
            } catch (Throwable t) {
                emitter.tryOnError(t);
                return;
            }
            if (body != null) emitter.onNext(body);
            emitter.onComplete();
        }).retry(OkGo.getInstance().getRetryCount(), t -> t instanceof IOException);
    }
}
