/*
 * Lets a user set a new password for the mobile number passed in the launching intent under the
 * extra "mobile". The number is shown but locked; onClick validates the two password fields and,
 * if they pass and the network is up, sends a reset request whose reply ResetPasswordCallback
 * handles.
 */
package in.belralia.finder;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.belralia.finder.e.ApiClient;
import in.belralia.finder.e.ApiService;
import in.belralia.finder.model.ResetPasswordInputModel;
import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mobileField, newPasswordField, confirmPasswordField;

    /**
     * The mobile field is disabled so the request uses the number supplied by the caller; a
     * missing extra leaves it empty, which onClick then reports as a required field.
     */
    private void initViews() {
        String mobile = getIntent().getStringExtra("mobile");
        mobileField = findViewById(R.id.et_mobile_no);
        newPasswordField = findViewById(R.id.et_new_password);
        confirmPasswordField = findViewById(R.id.et_confirm_password);
        FloatingActionButton updatePassword = findViewById(R.id.fab_update_password);
        mobileField.setText(mobile);
        mobileField.setEnabled(false);
        updatePassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_update_password:
                // Checks run in order and the first failure picks the toast: any empty field, then
                // a new password shorter than 6 characters, then a mismatch. Values are trimmed
                // first, so "  abc12 " counts as 5 characters and fails the length rule.
                int messageId = 0;
                String mobile = mobileField.getText().toString().trim();
                String newPassword = newPasswordField.getText().toString().trim();
                String confirmPassword = confirmPasswordField.getText().toString().trim();
                if (mobile.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
                    messageId = R.string.msg_all_fields_are_required;
                } else if (newPassword.length() <6) {
                    messageId = R.string.msg_enter_valid_password;
                } else if (!newPassword.equals(confirmPassword)) {
                    messageId = R.string.msg_new_and_confir_password_are_not_same;
                } else {
                    // Both branches return, so the toast below, which needs a non-zero messageId,
                    // is reached only after a validation failure.
                    if (AppUtils.isNetworkAvailable(ForgotPasswordActivity.this)) {

                        AppUtils.showProgressDialog(ForgotPasswordActivity.this);
                        ResetPasswordInputModel inputModel = new ResetPasswordInputModel();
                        inputModel.setMobileNo(mobile);
                        inputModel.setNewPassword(newPassword);
                        // The user type comes from the stored preference, empty if none was saved.
                        inputModel.setUserType(PreferenceStore.getString("KEY_USER_TYPE", ""));
                        ApiService service = ApiClient.createService(ApiService.class);
                        ResetPasswordCallback callback = new ResetPasswordCallback(ForgotPasswordActivity.this);
                        service.resetPassword(inputModel).enqueue(callback);
                        return;
                    } else {
                        AppUtils.showConnectionErrorDialog(ForgotPasswordActivity.this);
                        return;
                    }
                }
                AppUtils.showToast(ForgotPasswordActivity.this, getString(messageId));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen window; on Lollipop and later the status bar is made transparent before the
        // layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();

            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
        setContentView(R.layout.activity_forgot_password);
        initViews();
    }
}
