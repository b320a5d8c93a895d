package in.belralia.finder.e;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

final class RequestBodyInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        // Reads the body once and returns a response carrying a fresh copy of it
        ResponseBody originalResponseBody = response.body();
        String json = response.body().string();

        Response.Builder builder = response.newBuilder();
        builder.body(ResponseBody.create(originalResponseBody.contentType(), json.getBytes()));

        return builder.build();
    }
}
