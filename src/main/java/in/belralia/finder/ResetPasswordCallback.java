/*
 * Handles the reset-password reply for ForgotPasswordActivity: the progress dialog the activity
 * opened is dismissed on every outcome, then success, a server-reported refusal, an HTTP error and
 * a network failure each get their own feedback.
 */
package in.belralia.finder;

import android.widget.Toast;

import in.belralia.finder.e.ApiError;
import in.belralia.finder.e.ApiErrorMapper;
import in.belralia.finder.model.ResetPasswordOutputModel;
import in.belralia.finder.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ResetPasswordCallback implements Callback<ResetPasswordOutputModel> {

    final ForgotPasswordActivity activity;

    ResetPasswordCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }


    /**
     * An isSuccess of "1" shows a confirmation and closes the screen; any other value shows the
     * server's message in an alert. A successful HTTP status with an empty body produces no
     * message at all.
     */
    @Override
    public void onResponse(Call<ResetPasswordOutputModel> call, Response<ResetPasswordOutputModel> response) {
        AppUtils.dismissProgressDialog();
        if (response.isSuccessful()) {
            ResetPasswordOutputModel outputModel = response.body();
            if (outputModel != null) {
                if (outputModel.getIsSuccess().equals("1")) {
                    Toast.makeText(activity, activity.getString(R.string.msg_password_updated_successfully)
                            , Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    AppUtils.showAlertDialog(activity, activity.getString(R.string.title_alert),
                            outputModel.getMessage(), activity.getString(R.string.action_ok));
                }
            }
        } else {
            // Non-2xx responses are converted by ApiErrorMapper and shown as a toast.
            ApiError apiError = ApiErrorMapper.toApiError(response);
            AppUtils.showToast(activity, apiError.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResetPasswordOutputModel> call, Throwable t) {
        AppUtils.dismissProgressDialog();
        AppUtils.showError(activity, t);
    }
}
