// Stand-in for OkGo's com.lzy.okgo.request.PutRequest: a PUT request.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;

public class PutRequest<T> extends Request<T, PutRequest<T>> {
    public PutRequest(String url) {
        super(HttpMethod.PUT, url);
    }
}
