// Stand-in for OkGo's com.lzy.okgo.model.HttpMethod: the HTTP verbs and whether params travel in a body.
package com.lzy.okgo.model;

public enum HttpMethod {
    GET(false), POST(true), PUT(true), DELETE(true), HEAD(false), PATCH(true), OPTIONS(true), TRACE(false);

    public final boolean hasBody;

    HttpMethod(boolean hasBody) {
        this.hasBody = hasBody;
    }
}
