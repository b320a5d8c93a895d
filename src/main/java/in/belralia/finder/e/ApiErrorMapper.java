/*
 * Copies a Retrofit response's HTTP status code and reason phrase into an ApiError.
 */
package in.belralia.finder.e;

import retrofit2.Response;

public class ApiErrorMapper {

    public static ApiError toApiError(Response<?> response) {
        return new ApiError(response.code(), response.message());
    }
}
