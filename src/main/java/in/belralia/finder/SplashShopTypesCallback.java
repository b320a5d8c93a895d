package in.belralia.finder;

import android.view.View;

import com.google.gson.Gson;

import in.belralia.finder.model.GetShopTypesOutputModel;
import in.belralia.finder.model.ShopTypeModel;
import in.belralia.finder.utils.PreferenceStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the shop-type request on splash; the progress view is hidden on every outcome.
 */
class SplashShopTypesCallback implements Callback<GetShopTypesOutputModel> {
    final SplashActivity activity;

    SplashShopTypesCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<GetShopTypesOutputModel> call, Response<GetShopTypesOutputModel> response) {
        activity.checkUpdateProgress.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            GetShopTypesOutputModel otpModel = response.body();
            // A null parsed model does nothing further: no dialog and no navigation.
            if (otpModel != null) {
                if (otpModel.getIsSuccess().equals("1")) {
                    ShopTypeModel shop = new ShopTypeModel();
                    // An "Other" entry with code 30 is appended after the server list, so the
                    // stored list always ends with it.
                    shop.setCode(30);
                    shop.setName("Other");
                    otpModel.getList().add(otpModel.getList().size(), shop);
                    // The list is stored serialized as a string, and splash only continues after
                    // this succeeds.
                    PreferenceStore.putString("KEY_SHOP_TYPES", new Gson().toJson(otpModel.getList()));
                    activity.startSplashDelay();
                }
                else {
                    activity.showErrorDialog(activity.getString(R.string.title_alert), otpModel.getMessage());
                }
            }
        }
        else {
            activity.showErrorDialog(activity.getString(R.string.title_alert), activity.getString(R.string.msg_issue_while_fetching_shop_types));
        }
    }

    @Override
    public void onFailure(Call<GetShopTypesOutputModel> call, Throwable throwable) {
        activity.checkUpdateProgress.setVisibility(View.GONE);
        activity.showErrorDialog(activity.getString(R.string.title_alert), activity.getString(R.string.msg_issue_while_fetching_shop_types));
    }
}
