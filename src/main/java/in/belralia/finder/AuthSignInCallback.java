package in.belralia.finder;

import android.content.Intent;

import in.belralia.finder.e.ApiError;
import in.belralia.finder.e.ApiErrorMapper;
import in.belralia.finder.model.SignInOutputModel;
import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;

/**
 * Sign-in result handler. The email comes from the caller because it is stored locally on success.
 */
class AuthSignInCallback implements f.d_2<SignInOutputModel> {
    final AuthenticationActivity activity;
    final String email;

    AuthSignInCallback(AuthenticationActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void a(f.b_2<SignInOutputModel> call, f.E<SignInOutputModel> response) {
        // Progress is hidden first on every path, including a null response.
        AppUtils.hideProgress();
        if (response != null) {
            if (response.c()) {
                SignInOutputModel otpModel = response.a();
                // A null parsed model shows nothing to the user.
                if (otpModel != null) {

                    if (otpModel.getIsSuccess().equals("1")) {
                        // The mobile number is stored as the user id.
                        PreferenceStore.put("KEY_USER_ID", otpModel.getMobileNo());
                        PreferenceStore.put("KEY_USER_NAME", otpModel.getUserName());
                        PreferenceStore.put("KEY_USER_EMAIL_ID", email);
                        PreferenceStore.put("KEY_IS_LOGGED_IN", true);
                        // The destination depends on the user type chosen earlier, and the
                        // comparison ignores case.
                        String userType = PreferenceStore.get("KEY_USER_TYPE", "");
                        Intent intent = null;
                        if (userType.equalsIgnoreCase("ServiceProvider")) {
                            intent = new Intent(activity, ProviderDashboardActivity.class);
                        } else if (userType.equalsIgnoreCase("ServiceFinder")) {
                            intent = new Intent(activity, FinderDashboard.class);
                        }
                        // These flags clear the task so that back does not lead to sign-in.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        AppUtils.showAlert(activity, activity.getString(R.string.title_alert), otpModel.getMessage(), activity.getString(R.string.action_ok));
                    }
                }
            } else {
                // Non-success HTTP responses are mapped to an error model and shown as a toast;
                // transport failures go through showError below.
                ApiError errorModel = ApiErrorMapper.toApiError(response);
                AppUtils.showToast(activity, errorModel.getMessage());
            }
        }
    }

    @Override
    public void a(f.b_2<SignInOutputModel> call, Throwable throwable) {
        AppUtils.hideProgress();
        AppUtils.showError(activity, throwable);
    }
}
