/*
 * Builds a standalone OkHttp client and Retrofit instance for a caller-supplied base URL and
 * returns a FamilyService proxy bound to it. Each create call makes a new pair and overwrites the
 * shared static client field. Requests pass through an interceptor that adds a form content-type
 * header, then through LoggingInterceptor. No call factory proxy is installed, so calls go
 * straight to this client.
 */
package cn.welnovel.lhzm.api.family;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class WeatherClient {
    private static OkHttpClient okHttpClient;
    private Retrofit retrofit;
    private FamilyService service;

    private WeatherClient(String baseUrl){
        Interceptor interceptor=new Interceptor() {
            @Override
            public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder builder =original.newBuilder();
                // addHeader appends, so a request that already carries a Content-Type keeps it and
                // gains a second value.
                builder.addHeader("Content-Type","application/x-www-form-urlencoded;charset=utf-8");

                Request build= builder.build();
                return chain.proceed(build);
            }

        };
        //创建OKHttpClient对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5656, TimeUnit.MILLISECONDS);
        //添加拦截器，可在拦截器里设置Header
        builder.addInterceptor(interceptor);
        builder.addInterceptor(new LoggingInterceptor());
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        okHttpClient = builder.build();

        //创建Retrofit对象
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
        service = retrofit.create(FamilyService.class);
    }

    public static FamilyService create(String baseUrl){
        return new WeatherClient(baseUrl).service;
    }
}
