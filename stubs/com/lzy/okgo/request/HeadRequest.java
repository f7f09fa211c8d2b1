// Stand-in for OkGo's com.lzy.okgo.request.HeadRequest: a HEAD request.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;

public class HeadRequest<T> extends Request<T, HeadRequest<T>> {
    public HeadRequest(String url) {
        super(HttpMethod.HEAD, url);
    }
}
