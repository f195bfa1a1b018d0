package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/** Small replacement for the okhttputils callback written for this project: the outcome of a request as text. */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
