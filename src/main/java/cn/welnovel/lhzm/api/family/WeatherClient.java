package cn.welnovel.lhzm.api.family;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import l.b0;
import l.d0;
import l.v;
import l.y;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Each create call builds a new client. The static okHttpClient is overwritten every time.
 */
public class WeatherClient {
    private static y okHttpClient;
    private Retrofit retrofit;
    private FamilyService service;

    private WeatherClient(String baseUrl){
        v interceptor=new v() {
            @Override
            public d0 intercept(@NonNull v.a_2 chain) throws IOException {
                b0 original = chain.request();
                b0.a_2 builder =original.f();
                // This Content-Type header is added to every request sent by this client.
                builder.a("Content-Type","application/x-www-form-urlencoded;charset=utf-8");

                b0 build= builder.a();
                return chain.proceed(build);
            }

        };
        //创建OKHttpClient对象
        y.b builder = new y.b();
        builder.a(5656, TimeUnit.MILLISECONDS);
        //添加拦截器，可在拦截器里设置Header
        builder.a(interceptor);
        builder.a(new LoggingInterceptor());
        builder.c(20, TimeUnit.SECONDS);
        builder.b(20, TimeUnit.SECONDS);
        builder.a(true);
        okHttpClient = builder.a();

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

    /**
     * Returns only the service. The WeatherClient object itself is not kept.
     */
    public static FamilyService create(String baseUrl){
        return new WeatherClient(baseUrl).service;
    }
}
