/*
 * Builds the one OkHttpClient used for all requests, which can redirect them to another server,
 * and posts form or multipart bodies whose results come back on the main thread. post builds the
 * body and enqueues the call on OkHttp's threads, then routes success and every failure through
 * MAIN to a StringCallback. postImage adapts that callback to a listener that gets null on error.
 */
package com.zalvomex.huipin.http;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
    //回调到主线程
    static final Executor MAIN = new Executor() {
        @Override
        public void execute(Runnable r) {
            // Makes a new Handler on the main looper for each task; the Runnable always runs later
            // on the main thread, never inline.
            new Handler(Looper.getMainLooper()).post(r);
        }
    };
    //唯一的OkHttpClient; 设置了系统属性huipin.server时把每个请求转到该服务器(协议、主机、端口)
    public static final OkHttpClient OK = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request r = chain.request();
            // Read on every request, so setting or clearing the property takes effect at once; an
            // unparseable value leaves the request unchanged.
            String s = System.getProperty("huipin.server");
            HttpUrl u = s == null ? null : HttpUrl.parse(s);
            if (u != null) {
                // Only scheme, host and port are replaced; a request for /api/x?id=1 keeps that
                // path and query on the new server.
                r = r.newBuilder().url(r.url().newBuilder().scheme(u.scheme()).host(u.host()).port(u.port()).build()).build();
            }
            return chain.proceed(r);
        }
    }).build();

    public interface OnResponseListener {
        void onResponse(String result);
    }

    //上传图片(multipart), 失败时result为null
    public void postImage(String url, RequestParams params, File[] files, final OnResponseListener listener) {
        // Every file goes under the same part name file[]; post drops any params.map entries whose
        // value is null.
        post(url, params.map, "file[]", Arrays.asList(files), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                listener.onResponse(null);
            }

            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        });
    }

    //表单POST, 有文件时为multipart; 值为null的参数不发送; 回调在主线程
    static void post(String url, Map<String, String> params, String fileKey, Collection<File> files, final StringCallback callback) {
        RequestBody body;
        if (files == null || files.isEmpty()) {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value drops the key entirely rather than sending an empty field.
                if (e.getValue() != null) b.add(e.getKey(), e.getValue());
            }
            body = b.build();
        } else {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) b.addFormDataPart(e.getKey(), e.getValue());
            }
            for (File f : files) {
                // Each file part carries the file's own name and a generic binary type, whatever
                // the image format.
                b.addFormDataPart(fileKey, f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f));
            }
            body = b.build();
        }
        OK.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                MAIN.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException, so it reaches callback.onError like
                    // a network failure.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // The body is read here on OkHttp's thread, so the main thread only receives
                    // the finished string.
                    final String s = response.body().string();
                    MAIN.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(s);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    // Closing in finally releases the connection on both the success and the error
                    // path.
                    response.close();
                }
            }
        });
    }
}
