/*
 * Handles the sign-in response. On success it stores the user's id, name, email and logged-in flag
 * in preferences and opens the dashboard matching the stored user type. Otherwise it shows the
 * server's message, a mapped API error or the network failure. The progress dialog shown for the
 * request is dismissed on every outcome.
 */
package in.belralia.finder;

import android.app.Activity;
import android.content.Intent;

import in.belralia.finder.e.ApiError;
import in.belralia.finder.e.ApiErrorMapper;
import in.belralia.finder.model.SignInOutputModel;
import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AuthSignInCallback implements Callback<SignInOutputModel> {
    final AuthenticationActivity activity;
    /**
     * The address the user signed in with; it is stored as given, since only the mobile number and
     * name are read from the response.
     */
    final String email;

    AuthSignInCallback(AuthenticationActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onResponse(Call<SignInOutputModel> call, Response<SignInOutputModel> response) {
        AppUtils.dismissProgressDialog();
        if (response != null) {
            if (response.isSuccessful()) {
                SignInOutputModel outputModel = response.body();
                // A successful response with no body changes nothing beyond closing the progress
                // dialog.
                if (outputModel != null) {

                    // "1" marks success, and the mobile number becomes the stored user id.
                    if (outputModel.getIsSuccess().equals("1")) {
                        PreferenceStore.putString("KEY_USER_ID", outputModel.getMobileNo());
                        PreferenceStore.putString("KEY_USER_NAME", outputModel.getUserName());
                        PreferenceStore.putString("KEY_USER_EMAIL_ID", email);
                        PreferenceStore.putBoolean("KEY_IS_LOGGED_IN", true);
                        openDashboard(activity);
                    } else {
                        AppUtils.showAlertDialog(activity, activity.getString(R.string.title_alert), outputModel.getMessage(), activity.getString(R.string.action_ok));
                    }
                }
            } else {
                // Unsuccessful HTTP responses go through the error mapper, and the resulting
                // message is toasted.
                ApiError errorModel = ApiErrorMapper.toApiError(response);
                AppUtils.showToast(activity, errorModel.getMessage());
            }
        }
    }

    /**
     * Opens the dashboard of the signed-in user. The destination depends on the user type chosen
     * earlier, and the comparison ignores case.
     */
    static void openDashboard(Activity activity) {
        String userType = PreferenceStore.getString("KEY_USER_TYPE", "");
        Intent intent = null;
        if (userType.equalsIgnoreCase("ServiceProvider")) {
            intent = new Intent(activity, ProviderDashboardActivity.class);
        } else if (userType.equalsIgnoreCase("ServiceFinder")) {
            intent = new Intent(activity, FinderDashboard.class);
        }
        // These flags start the dashboard as the only activity of a fresh task, so Back does not
        // return to the screens before it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFailure(Call<SignInOutputModel> call, Throwable throwable) {
        AppUtils.dismissProgressDialog();
        AppUtils.showError(activity, throwable);
    }
}
