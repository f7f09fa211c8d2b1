// Stand-in for OkGo's com.lzy.okgo.request.DeleteRequest: a DELETE request.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;

public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {
    public DeleteRequest(String url) {
        super(HttpMethod.DELETE, url);
    }
}
