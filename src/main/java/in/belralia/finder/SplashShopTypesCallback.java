/*
 * Handles the shop-type request made at splash time. On success it appends an extra "Other" type,
 * saves the whole list as JSON in preferences and starts the splash delay. A failure flag from the
 * server, an HTTP error or a network failure shows an error dialog instead.
 */
package in.belralia.finder;

import android.view.View;

import com.google.gson.Gson;

import in.belralia.finder.model.GetShopTypesOutputModel;
import in.belralia.finder.model.ShopTypeModel;
import in.belralia.finder.utils.PreferenceStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SplashShopTypesCallback implements Callback<GetShopTypesOutputModel> {
    final SplashActivity activity;

    SplashShopTypesCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<GetShopTypesOutputModel> call, Response<GetShopTypesOutputModel> response) {
        // The progress indicator is hidden on every outcome before anything else.
        activity.checkUpdateProgress.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            GetShopTypesOutputModel outputModel = response.body();
            // A successful response without a body only hides the indicator, so neither the delay
            // nor an error dialog follows.
            if (outputModel != null) {
                if (outputModel.getIsSuccess().equals("1")) {
                    ShopTypeModel otherType = new ShopTypeModel();
                    otherType.setCode(30);
                    otherType.setName("Other");
                    // Inserting at index size appends, so "Other" with code 30 ends up last; a
                    // list of 5 types becomes 6.
                    outputModel.getList().add(outputModel.getList().size(), otherType);
                    PreferenceStore.putString("KEY_SHOP_TYPES", new Gson().toJson(outputModel.getList()));
                    activity.startSplashDelay();
                }
                else {
                    activity.showErrorDialog(activity.getString(R.string.title_alert), outputModel.getMessage());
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
