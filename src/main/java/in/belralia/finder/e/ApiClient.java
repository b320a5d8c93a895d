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
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(30L, TimeUnit.SECONDS);
        httpClient.readTimeout(30L, TimeUnit.SECONDS);

        okHttpBuilder = httpClient;

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());

        retrofitBuilder = builder;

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
