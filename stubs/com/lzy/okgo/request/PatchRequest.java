// Stand-in for OkGo's com.lzy.okgo.request.PatchRequest: a PATCH request.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;

public class PatchRequest<T> extends Request<T, PatchRequest<T>> {
    public PatchRequest(String url) {
        super(HttpMethod.PATCH, url);
    }
}
