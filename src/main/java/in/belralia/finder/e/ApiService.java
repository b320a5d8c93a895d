/*
 * Declares the server's endpoints as a Retrofit interface for ApiClient.createService. Every
 * method is a POST: the Gson converter sends its argument as the JSON request body and parses the
 * JSON reply into the declared output model. Each returned Call does nothing until it is executed
 * or enqueued.
 */
package in.belralia.finder.e;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import in.belralia.finder.model.GetFinderShopListInputModel;
import in.belralia.finder.model.GetProviderShopListInputModel;
import in.belralia.finder.model.GetProviderShopListOutputModel;
import in.belralia.finder.model.GetShopTypesInputModel;
import in.belralia.finder.model.GetShopTypesOutputModel;
import in.belralia.finder.model.OutputModel;
import in.belralia.finder.model.ProviderShopImageForUploadModel;
import in.belralia.finder.model.ResetPasswordInputModel;
import in.belralia.finder.model.ResetPasswordOutputModel;
import in.belralia.finder.model.SignInInputModel;
import in.belralia.finder.model.SignInOutputModel;
import in.belralia.finder.model.SignUpInputModel;
import in.belralia.finder.model.SignUpOutputModel;
import in.belralia.finder.model.UploadShopDetailInputModel;
import in.belralia.finder.model.UploadShopDetailOutputModel;
import in.belralia.finder.model.UserStatusInputModel;

public interface ApiService {

    /**
     * Each path is an absolute URL, so Retrofit uses it as written instead of resolving it against
     * the client's base URL.
     */
    @POST("Https://finder.example/RestService.svc/SignIn")
    Call<SignInOutputModel> signIn(@Body SignInInputModel signInModel);

    /**
     * Replies with the generic OutputModel, the same model uploadImage returns.
     */
    @POST("Https://finder.example/RestService.svc/UpdateUserStatus")
    Call<OutputModel> updateUserStatus(@Body UserStatusInputModel statusInputModel);

    @POST("Https://finder.example/RestService.svc/GetShopTypes")
    Call<GetShopTypesOutputModel> getShopTypes(@Body GetShopTypesInputModel listInputModel);

    /**
     * Sends the finder list request to GetShopListBasedOnShopType; the reply is parsed into the
     * same model as getProviderShopList.
     */
    @POST("Https://finder.example/RestService.svc/GetShopListBasedOnShopType")
    Call<GetProviderShopListOutputModel> getFinderShopList(@Body GetFinderShopListInputModel finderListInputModel);

    @POST("Https://finder.example/RestService.svc/AddOrUpdateShopRequest")
    Call<UploadShopDetailOutputModel> addOrUpdateShopRequest(@Body UploadShopDetailInputModel detailInputModel);

    @POST("Https://finder.example/RestService.svc/UploadImage")
    Call<OutputModel> uploadImage(@Body ProviderShopImageForUploadModel imageForUploadModel);

    /**
     * Uses the same output model as getFinderShopList, so one parser and display path can serve
     * both lists.
     */
    @POST("Https://finder.example/RestService.svc/GetServiceProviderShopList")
    Call<GetProviderShopListOutputModel> getProviderShopList(@Body GetProviderShopListInputModel listInputModel);

    @POST("Https://finder.example/RestService.svc/ResetPassword")
    Call<ResetPasswordOutputModel> resetPassword(@Body ResetPasswordInputModel resetPasswordInput);

    @POST("Https://finder.example/RestService.svc/SignUp")
    Call<SignUpOutputModel> signUp(@Body SignUpInputModel signUpModel);
}
