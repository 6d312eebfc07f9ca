/*
 * Stand-in for the company's common library (cn.dlc.commonlibrary), which no registry serves:
 * written from its callers. A real form POST over OkHttp, the JSON reply parsed with Gson.
 */
package cn.dlc.commonlibrary.http.protocol;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts the params as a form in their order and hands the parsed bean to the callback on the main
 * thread. A reply whose status is 1 is a success; any other status, and any network or parse
 * failure, is onFailed.
 */
public class HttpProtocol {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback<T> {
        void onSuccess(T t);

        void onFailed(int code, ErrorMsgException e);
    }

    /**
     * The last argument is taken as the callers give it; nothing here reads it.
     */
    protected <T> void post(String url, HttpParams params, final Class<T> clazz, final Callback<T> callback, boolean unused) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                fail(callback, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (Response r = response) {
                    JsonObject json = GSON.fromJson(r.body().string(), JsonObject.class);
                    int status = json.has("status") ? json.get("status").getAsInt() : -1;
                    if (status != 1) {
                        fail(callback, status, json.has("msg") ? json.get("msg").getAsString() : "");
                        return;
                    }
                    T bean = GSON.fromJson(json, clazz);
                    MAIN.post(() -> callback.onSuccess(bean));
                } catch (Exception e) {
                    fail(callback, -1, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static void fail(Callback<?> callback, int code, String msg) {
        MAIN.post(() -> callback.onFailed(code, new ErrorMsgException(msg)));
    }
}
