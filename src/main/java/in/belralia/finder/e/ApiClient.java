package in.belralia.finder.e;

import d.F;

import f.G;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    public static String BASE_URL = "Http://finder.example/RestService.svc/";
    private static G retrofit = null;
    private static F.a_2 okHttpBuilder;
    private static G.a_2 retrofitBuilder;

    static {
        F.a_2 httpClient = new F.a_2();
        httpClient.a(30L, TimeUnit.SECONDS);
        httpClient.b(30L, TimeUnit.SECONDS);

        okHttpBuilder = httpClient;

        G.a_2 builder = new G.a_2()
                .a(BASE_URL)
                .a(f.a.a.a_2.a());

        retrofitBuilder = builder;

    }

    public static <S> S createService(Class<S> service) {
        okHttpBuilder.a(new RequestBodyInterceptor());
        retrofitBuilder.a(okHttpBuilder.a());
        if (retrofit == null) {

            retrofit = retrofitBuilder.a();
        }
        return retrofit.a(service);
    }
}
