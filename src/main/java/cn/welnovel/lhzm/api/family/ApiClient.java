/*
 * Lazily builds one Retrofit-backed FamilyService on the first getService call and hands the same
 * proxy to every later caller until reset clears it. The OkHttp client and Retrofit are built
 * together in the private constructor, which reads Http.baseUrl at that moment. A later base URL
 * change therefore takes effect only after reset and the next getService.
 */
package cn.welnovel.lhzm.api.family;

import com.library.http.CallFactoryProxy;
import com.library.http.Http;
import com.library.http.RequestHeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    private static ApiClient instance;
    private static OkHttpClient okHttpClient;
    private Retrofit retrofit;
    private FamilyService service;

    private ApiClient(){
        //创建OKHttpClient对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        //添加拦截器，可在拦截器里设置Header
        builder.addInterceptor(new RequestHeaderInterceptor());
        // Logging is added after the header interceptor, so it receives the request as that
        // interceptor passes it on.
        builder.addInterceptor(new LoggingInterceptor());
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        okHttpClient = builder.build();

        //创建Retrofit对象
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(Http.baseUrl)
                .callFactory(new CallFactoryProxy(okHttpClient))
                .build();
        service = retrofit.create(FamilyService.class);
    }

    /**
     * Clearing both fields makes the next getService build a fresh client and service.
     */
    public static void reset(){
        instance = null;
        okHttpClient = null;
    }

    public static FamilyService getService(){
        if(instance == null){
            instance = new ApiClient();
        }

        return instance.service;
    }
}
