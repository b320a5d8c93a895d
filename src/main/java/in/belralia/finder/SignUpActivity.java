/*
 * Collects a name, mobile number, email and password for registration and checks them locally.
 * When a network is available, it sends them to the sign-up API together with the stored user
 * type. SignUpCallback handles the response and receives this activity, the mobile number and the
 * name. A mobile number passed in the "mobile" extra is filled in and locked.
 */
package in.belralia.finder;

import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.belralia.finder.model.SignUpInputModel;
import in.belralia.finder.e.ApiClient;
import in.belralia.finder.e.ApiService;
import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;

public class SignUpActivity extends BaseLocaleActivity implements View.OnClickListener {

    TextView fullNameView;
    TextView mobileView;
    TextView emailView;
    TextView passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen with a transparent status bar on API 21 and above, set before the content
        // view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }

        setContentView(R.layout.activity_signup);
        setupViews();
    }

    private void setupViews() {
        String mobileNo = getIntent().getStringExtra("mobile");

        fullNameView = findViewById(R.id.fullNameField);
        mobileView = findViewById(R.id.mobileNo);
        emailView = findViewById(R.id.emailField);
        passwordView = findViewById(R.id.passwordField);
        FloatingActionButton fabSignUp = findViewById(R.id.fab_sign_up);

        // AllCaps turns the name to upper case as it is typed.
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new InputFilter.AllCaps();
        fullNameView.setFilters(inputFilters);

        // A prefilled number is disabled, so the mobile number submitted is the one from the
        // intent.
        if (mobileNo != null && mobileNo.trim().length() > 0) {
            mobileView.setText(mobileNo);
            mobileView.setEnabled(false);
        }

        fabSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_sign_up:
                // Every field is trimmed first, so whitespace-only input counts as empty, and a
                // password with leading or trailing spaces is sent without them.
                String fullName = fullNameView.getText().toString().trim();
                String mobile = mobileView.getText().toString().trim();
                String email = emailView.getText().toString().trim();
                String password = passwordView.getText().toString().trim();

                // Checks run in order and stop at the first failure, so only one toast appears:
                // empty fields, then exactly 10 characters for the mobile, then email format, then
                // at least 6 characters for the password. For example, a 9-digit number with a bad
                // email reports only the mobile error.
                if (email.isEmpty() || mobile.isEmpty() || password.isEmpty() || fullName.isEmpty()) {
                    AppUtils.showToast(this, getString(R.string.msg_all_fields_are_required));
                } else if (mobile.length() != 10) {
                    AppUtils.showToast(this, getString(R.string.msg_enter_valid_mobile_no));
                } else if (!AppUtils.isValidEmail(email)) {
                    AppUtils.showToast(this, getString(R.string.msg_enter_valid_email_id));
                } else if (password.length() < 6) {
                    AppUtils.showToast(this, getString(R.string.msg_enter_valid_password));
                } else {
                    // The request is only sent when a network is available; otherwise a
                    // connection-error dialog is shown and nothing is sent.
                    if (AppUtils.isNetworkAvailable(this)) {
                        AppUtils.showProgressDialog(this);

                        SignUpInputModel signUpInputModel = new SignUpInputModel();
                        signUpInputModel.setUserName(fullName);
                        signUpInputModel.setMobileNo(mobile);
                        signUpInputModel.setEmailId(email);
                        signUpInputModel.setPassword(password);
                        // The user type comes from preferences and is "" if none was stored.
                        signUpInputModel.setUserType(PreferenceStore.getString("KEY_USER_TYPE", ""));

                        // The call is asynchronous; its result goes to SignUpCallback, while the
                        // progress dialog shown above stays open here.
                        ApiClient.createService(ApiService.class).signUp(signUpInputModel)
                                .enqueue(new SignUpCallback(this, mobile, fullName));
                    } else {
                        AppUtils.showConnectionErrorDialog(this);
                    }
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only asks the runtime to collect garbage; the runtime may ignore the request.
        System.gc();
    }
}
