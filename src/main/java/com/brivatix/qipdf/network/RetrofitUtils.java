/*
 * Owns a single Retrofit service built on one OkHttp client and runs calls through RxJava. An
 * interceptor reads the qipdf.api system property on every request. When the property is set, it
 * swaps only the scheme, host and port, keeping path and query, so the target can change at run
 * time without rebuilding the client. sendRequset starts the call on the io scheduler and hands
 * results to the observer on the main thread.
 */
package com.brivatix.qipdf.network;

import android.content.Context;

import com.brivatix.qipdf.BuildConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口请求。设置了系统属性 qipdf.api（如 http://127.0.0.1:8080）时，
 * 每个请求按原路径发往该地址；未设置时按接口里写的地址请求。
 */
public class RetrofitUtils {

    private static volatile RetrofitUtils retrofitUtils;
    private final RequestApiService apiService;

    private RetrofitUtils() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String api = System.getProperty("qipdf.api");
                    if (api == null || api.isEmpty()) {
                        return chain.proceed(request);
                    }
                    HttpUrl base = HttpUrl.get(api);
                    HttpUrl url = request.url().newBuilder()
                            .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                })
                .build();
        // Retrofit requires a base URL that ends in a slash, hence the appended "/".
        apiService = new Retrofit.Builder()
                .baseUrl(BuildConfig.MAIN_HOST + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RequestApiService.class);
    }

    public static RetrofitUtils getInstance(Context context) {
        // Double-checked locking. The volatile field lets the unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads from each building one.
        if (retrofitUtils == null) {
            synchronized (RetrofitUtils.class) {
                if (retrofitUtils == null) {
                    retrofitUtils = new RetrofitUtils();
                }
            }
        }
        return retrofitUtils;
    }

    public RequestApiService getApiService() {
        return apiService;
    }

    /**
     * 在io线程执行请求，结果回到主线程
     */
    public <T> void sendRequset(Function<String, ObservableSource<T>> function, Observer<T> observer) {
        // The single empty string only triggers the function once. Because subscribeOn is io, the
        // function and the request it returns run there, and observeOn delivers onNext and onError
        // to the observer on the main thread.
        Observable.just("")
                .flatMap(function)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
