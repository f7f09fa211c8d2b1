// Stand-in for OkGo's com.lzy.okgo.request.TraceRequest: a TRACE request.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;

public class TraceRequest<T> extends Request<T, TraceRequest<T>> {
    public TraceRequest(String url) {
        super(HttpMethod.TRACE, url);
    }
}
