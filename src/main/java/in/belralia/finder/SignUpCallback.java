package in.belralia.finder;

import in.belralia.finder.e.ApiError;
import in.belralia.finder.e.ApiErrorMapper;
import in.belralia.finder.model.SignUpOutputModel;
import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up result handler. On success the user is saved as logged in and the dashboard of the saved
 * user type opens, as after sign-in.
 */
class SignUpCallback implements Callback<SignUpOutputModel> {
    final SignUpActivity activity;
    final String mobile;
    final String fullName;

    SignUpCallback(SignUpActivity activity, String mobile, String fullName) {
        this.activity = activity;
        this.mobile = mobile;
        this.fullName = fullName;
    }

    @Override
    public void onResponse(Call<SignUpOutputModel> call, Response<SignUpOutputModel> response) {
        AppUtils.dismissProgressDialog();
        if (response != null) {
            if (response.isSuccessful()) {
                SignUpOutputModel model = response.body();
                if (model != null) {
                    if (model.getIsSuccess().equals("1")) {
                        PreferenceStore.putString("KEY_USER_ID", mobile);
                        PreferenceStore.putString("KEY_USER_NAME", fullName);
                        PreferenceStore.putBoolean("KEY_IS_LOGGED_IN", true);
                        AuthSignInCallback.openDashboard(activity);
                    } else {
                        AppUtils.showAlertDialog(activity, activity.getString(R.string.title_alert), model.getMessage(), activity.getString(R.string.action_ok));
                    }
                }
            } else {
                ApiError errorModel = ApiErrorMapper.toApiError(response);
                AppUtils.showToast(activity, errorModel.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<SignUpOutputModel> call, Throwable throwable) {
        AppUtils.dismissProgressDialog();
        AppUtils.showError(activity, throwable);
    }
}
