package in.belralia.finder;

import android.widget.Toast;

import in.belralia.finder.e.ApiError;
import in.belralia.finder.e.ApiErrorMapper;
import in.belralia.finder.model.ResetPasswordOutputModel;
import in.belralia.finder.utils.AppUtils;

class ResetPasswordCallback implements f.d_2<ResetPasswordOutputModel> {

    final ForgotPasswordActivity activity;

    ResetPasswordCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    public void a(f.b_2<ResetPasswordOutputModel> call, f.E<ResetPasswordOutputModel> response) {
        AppUtils.dismissProgressDialog();
        if (response.c()) {
            ResetPasswordOutputModel outputModel = response.a();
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
            ApiError apiError = ApiErrorMapper.parseError(response);
            AppUtils.showToast(activity, apiError.getMessage());
        }
    }

    @Override
    public void a(f.b_2<ResetPasswordOutputModel> call, Throwable t) {
        AppUtils.dismissProgressDialog();
        AppUtils.showFailureMessage(activity, t);
    }
}
