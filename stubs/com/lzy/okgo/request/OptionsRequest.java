// Stand-in for OkGo's com.lzy.okgo.request.OptionsRequest: a OPTIONS request.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;

public class OptionsRequest<T> extends Request<T, OptionsRequest<T>> {
    public OptionsRequest(String url) {
        super(HttpMethod.OPTIONS, url);
    }
}
