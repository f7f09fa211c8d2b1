// Stand-in for OkGo's com.lzy.okgo.request.base.Request: url, method, params, headers and converter of one call,
// built into an OkHttp call on OkGo's client of the moment (GET/HEAD/TRACE: params in the query; other methods:
// a url-encoded form, or multipart when a file is among the params).
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {
    private final HttpMethod method;
    private final String url;
    private final HttpParams params = new HttpParams();
    private final HttpHeaders headers = new HttpHeaders();
    private Converter<T> converter;

    protected Request(HttpMethod method, String url) {
        this.method = method;
        this.url = url;
    }

    public R headers(HttpHeaders headers) {
        this.headers.putAll(headers);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.putAll(params);
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(this);
    }

    /** A new OkHttp call of this request on OkGo.getInstance().getOkHttpClient() as it is now. */
    public Call newCall() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        HttpHeaders all = new HttpHeaders();
        // Only OkGo's common headers are merged, at call time and under the request's own; OkGo's
        // request also copies the common params, which are never added here.
        all.putAll(OkGo.getInstance().getCommonHeaders());
        all.putAll(headers);
        for (Map.Entry<String, String> h : all.headersMap.entrySet()) builder.header(h.getKey(), h.getValue());
        if (method.hasBody) {
            builder.url(url).method(method.name(), body());
        } else {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, List<String>> p : params.urlParamsMap.entrySet())
                for (String v : p.getValue()) u.addQueryParameter(p.getKey(), v);
            builder.url(u.build()).method(method.name(), null);
        }
        // Always OkGo's shared client, unlike OkGo, where a request can be given its own client.
        return OkGo.getInstance().getOkHttpClient().newCall(builder.build());
    }

    private RequestBody body() {
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> p : params.urlParamsMap.entrySet())
                for (String v : p.getValue()) form.add(p.getKey(), v);
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> p : params.urlParamsMap.entrySet())
            for (String v : p.getValue()) multipart.addFormDataPart(p.getKey(), v);
        for (Map.Entry<String, List<File>> p : params.fileParamsMap.entrySet()) {
            for (File f : p.getValue()) {
                String type = URLConnection.guessContentTypeFromName(f.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(p.getKey(), f.getName(), RequestBody.create(mediaType, f));
            }
        }
        return multipart.build();
    }
}
