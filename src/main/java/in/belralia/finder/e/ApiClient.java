/*
 * Builds Retrofit service proxies that share one Retrofit instance, with Gson JSON conversion and
 * 30-second connect and read timeouts. The static block prepares both builders once per class
 * load. Each createService call registers a RequestBodyInterceptor and hands a freshly built
 * OkHttp client to the Retrofit builder. The Retrofit instance itself is built only on the first
 * call and reused afterwards.
 */
package in.belralia.finder.e;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    public static String BASE_URL = "Https://finder.example/RestService.svc/";
    private static Retrofit retrofit = null;
    private static OkHttpClient.Builder okHttpBuilder;
    private static Retrofit.Builder retrofitBuilder;

    static {
        okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(30L, TimeUnit.SECONDS);

        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());

    }

    public static <S> S createService(Class<S> service) {
        okHttpBuilder.addInterceptor(new RequestBodyInterceptor());
        retrofitBuilder.client(okHttpBuilder.build());
        if (retrofit == null) {

            retrofit = retrofitBuilder.build();
        }
        return retrofit.create(service);
    }
}
