package in.belralia.finder.e;

import d.B;
import d.N;
import d.P;

import java.io.IOException;

final class RequestBodyInterceptor implements B {

    @Override
    public N a(B.a_2 chain) throws IOException {
        N response = chain.a(chain.d());

        // Reads the body once and returns a response carrying a fresh copy of it
        P originalResponseBody = response.a();
        String json = response.a().n();

        N.a_2 builder = response.q();
        builder.a(P.a(originalResponseBody.c(), json.getBytes()));

        return builder.a();
    }
}
