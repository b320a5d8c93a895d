package in.belralia.finder.e;

import f.b.l;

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

    @l("Http://finder.example/RestService.svc/SignIn")
    f.b_2<SignInOutputModel> signIn(@f.b.a_2 SignInInputModel signInModel);

    @l("Http://finder.example/RestService.svc/UpdateUserStatus")
    f.b_2<OutputModel> updateUserStatus(@f.b.a_2 UserStatusInputModel statusInputModel);

    @l("Http://finder.example/RestService.svc/GetShopTypes")
    f.b_2<GetShopTypesOutputModel> getShopTypes(@f.b.a_2 GetShopTypesInputModel listInputModel);

    @l("Http://finder.example/RestService.svc/GetShopListBasedOnShopType")
    f.b_2<GetProviderShopListOutputModel> getFinderShopList(@f.b.a_2 GetFinderShopListInputModel finderListInputModel);

    @l("Http://finder.example/RestService.svc/AddOrUpdateShopRequest")
    f.b_2<UploadShopDetailOutputModel> addOrUpdateShopRequest(@f.b.a_2 UploadShopDetailInputModel detailInputModel);

    @l("Http://finder.example/RestService.svc/UploadImage")
    f.b_2<OutputModel> uploadImage(@f.b.a_2 ProviderShopImageForUploadModel imageForUploadModel);

    @l("Http://finder.example/RestService.svc/GetServiceProviderShopList")
    f.b_2<GetProviderShopListOutputModel> getProviderShopList(@f.b.a_2 GetProviderShopListInputModel listInputModel);

    @l("Http://finder.example/RestService.svc/ResetPassword")
    f.b_2<ResetPasswordOutputModel> resetPassword(@f.b.a_2 ResetPasswordInputModel resetPasswordInput);

    @l("Http://finder.example/RestService.svc/SignUp")
    f.b_2<SignUpOutputModel> signUp(@f.b.a_2 SignUpInputModel signUpModel);
}
