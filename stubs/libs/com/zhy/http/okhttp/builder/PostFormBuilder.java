// Stand-in for the okhttputils library (com.zhy.http.okhttp): the form POST builder.
// Written from this project's callers.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POSTs the params as application/x-www-form-urlencoded; once files are added the params and files
 * go as multipart/form-data instead. A param whose value is null is left out.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private String filesName;
    private Map<String, File> files;

    public PostFormBuilder params(Map<String, String> params) {
        putParams(params);
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        putParam(key, value);
        return this;
    }

    /** Adds the files as parts named {@code name}; each map key is that part's file name. */
    public PostFormBuilder files(String name, Map<String, File> files) {
        this.filesName = name;
        this.files = files == null ? null : new LinkedHashMap<>(files);
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files == null || files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (param.getKey() != null && param.getValue() != null) {
                        form.add(param.getKey(), param.getValue());
                    }
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (param.getKey() != null && param.getValue() != null) {
                        multipart.addFormDataPart(param.getKey(), param.getValue());
                    }
                }
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                String fileName = file.getKey() != null ? file.getKey() : file.getValue().getName();
                String type = URLConnection.guessContentTypeFromName(fileName);
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(filesName, fileName, RequestBody.create(mediaType, file.getValue()));
            }
            body = multipart.build();
        }
        return new RequestCall(newRequestBuilder(url).post(body).build());
    }
}
