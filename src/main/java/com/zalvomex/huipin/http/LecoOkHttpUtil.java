/*
 * Collects a URL, ordered form fields and files through chained calls, then hands them to
 * HttpClient.post, which answers on the main thread; build only returns the same builder.
 */
package com.zalvomex.huipin.http;

import android.content.Context;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LecoOkHttpUtil {

    public LecoOkHttpUtil(Context context) {
    }

    public static PostBuilder post() {
        return new PostBuilder();
    }

    public static class PostBuilder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private String fileKey;
        private Collection<File> files;

        public PostBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostBuilder addParams(String key, String value) {
            // Putting a key again replaces its value but keeps its first position in the map.
            params.put(key, value);
            return this;
        }

        public PostBuilder addFiles(String key, Map<String, File> files) {
            // Only the map's values are sent, all under the one key; a second call replaces the
            // earlier set of files.
            fileKey = key;
            this.files = files.values();
            return this;
        }

        public PostBuilder build() {
            return this;
        }

        public void execute(StringCallback callback) {
            HttpClient.post(url, params, fileKey, files, callback);
        }

        public void execute(LecoOkHttpUtil util, StringCallback callback) {
            execute(callback);
        }
    }
}
