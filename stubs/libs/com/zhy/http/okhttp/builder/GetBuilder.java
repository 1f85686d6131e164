// Stand-in for the okhttputils library (com.zhy.http.okhttp): the GET builder.
// Written from this project's callers.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;

/** GETs the url with the params added to its query string. A param whose value is null is left out. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    public GetBuilder params(Map<String, String> params) {
        putParams(params);
        return this;
    }

    public GetBuilder addParams(String key, String value) {
        putParam(key, value);
        return this;
    }

    @Override
    public RequestCall build() {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() != null && param.getValue() != null) {
                    query.addQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        return new RequestCall(newRequestBuilder(query.build().toString()).get().build());
    }
}
