package in.belralia.finder.e;

import f.E;

public class ApiErrorMapper {

    public static ApiError toApiError(E<?> response) {
        return new ApiError(response.b(), response.d());
    }
}
