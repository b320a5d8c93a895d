/*
 * Runs the sign-in screen: it shows a full-screen layout, sends four clickable views to one
 * onClick handler, and routes each click by view id. Sign-in checks the trimmed mobile number and
 * password on the device, checks the network, shows a progress dialog and posts a request whose
 * reply goes to AuthSignInCallback. Sign-up and forgot-password open the same verification screen
 * with a different "For" extra. The privacy link shows a web page in a dialog, chosen by the
 * stored language code.
 */
package in.belralia.finder;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.belralia.finder.e.ApiClient;
import in.belralia.finder.e.ApiService;
import in.belralia.finder.model.SignInInputModel;
import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;

public class AuthenticationActivity extends BaseLocaleActivity implements View.OnClickListener {

    private EditText mobileNoInput, passwordInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_FULLSCREEN hides the status bar. On Lollipop and later the status bar colour is
        // also made transparent, because setStatusBarColor does not exist below that level.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }

        // bindViews must run after setContentView, since findViewById searches the layout set here
        // and finds nothing before it.
        setContentView(R.layout.activity_authentication);

        bindViews();
    }

    /**
     * Only the two input fields are kept in fields, for onClick to read; the buttons and links
     * just need their listener, so they stay local.
     */
    private void bindViews() {
        mobileNoInput = findViewById(R.id.et_mobile_no);
        passwordInput = findViewById(R.id.et_password);

        TextView tvForgotPassword = findViewById(R.id.tv_forgot_password);

        FloatingActionButton buttonSignIn = findViewById(R.id.fab_sign_in);
        Button buttonSignUp = findViewById(R.id.btn_sign_up);

        TextView tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);


        buttonSignIn.setOnClickListener(this);
        buttonSignUp.setOnClickListener(this);

        tvForgotPassword.setOnClickListener(this);

        tvPrivacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.fab_sign_in:

                // Trimming means input made only of spaces counts as empty.
                String mobileNo = mobileNoInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();

                if (!mobileNo.isEmpty() && !password.isEmpty()) {

                    // The checks run in order and stop at the first failure, each with its own
                    // toast: both fields filled, mobile number exactly 10 characters, password at
                    // least 6. Only the length is checked, not which characters are used.
                    if (mobileNo.length() == 10) {

                        if (password.length() >= 6) {

                            if (AppUtils.isNetworkAvailable(this)) {

                                AppUtils.showProgressDialog(this);

                                SignInInputModel model = new SignInInputModel();
                                model.setMobileNo(mobileNo);
                                model.setPassword(password);
                                // The user type comes from the stored preference and is an empty
                                // string when none is stored.
                                model.setUserType(PreferenceStore.getString("KEY_USER_TYPE", ""));

                                ApiService service = ApiClient.createService(ApiService.class);
                                // The call is asynchronous: enqueue returns at once, and
                                // AuthSignInCallback receives the reply together with the mobile
                                // number.
                                service.signIn(model).enqueue(new AuthSignInCallback(AuthenticationActivity.this, mobileNo));

                            } else {
                                AppUtils.showConnectionErrorDialog(this);
                            }

                        } else {
                            AppUtils.showToast(this, getString(R.string.msg_enter_valid_password));
                        }

                    } else {
                        AppUtils.showToast(this, getString(R.string.msg_enter_valid_mobile_no));
                    }

                } else {
                    AppUtils.showToast(this, getString(R.string.msg_all_fields_are_required));
                }
                break;

            case R.id.btn_sign_up:
                intent = new Intent(this, MobileNoVerificationActivity.class);
                // This branch and the forgot-password branch start the same activity; only the
                // "For" extra, "SignUp" or "ForGotPassword", tells the two flows apart.
                intent.putExtra("For", "SignUp");
                startActivity(intent);
                break;

            case R.id.tv_forgot_password:
                intent = new Intent(this, MobileNoVerificationActivity.class);
                intent.putExtra("For", "ForGotPassword");
                startActivity(intent);
                break;

            case R.id.tv_privacy_policy:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Html.fromHtml lets the title string carry markup.
                builder.setTitle(Html.fromHtml(this.getString(R.string.label_privacy_policy)));

                WebView wv = new WebView(this);
                wv.getSettings().setBuiltInZoomControls(true);
                wv.setVerticalScrollBarEnabled(false);
                wv.setHorizontalScrollBarEnabled(false);

                // With no stored code the default is "en". Any code other than "en" or "gu" loads
                // no page, so the dialog shows an empty web view.
                String languageCode = PreferenceStore.getString("KEY_LANGUAGE_CODE", "en");

                if (languageCode.equalsIgnoreCase("en")) {
                    wv.loadUrl("https://policy.example/en");
                } else if (languageCode.equalsIgnoreCase("gu")) {
                    wv.loadUrl("https://policy.example/gu");
                }

                wv.setWebViewClient(new AuthUrlOverrideClient(this));
                wv.setWebViewClient(new AuthPageFinishedClient(this));

                builder.setView(wv);
                // A null listener means the button only closes the dialog.
                builder.setPositiveButton(this.getString(R.string.action_got_it), null);
                AlertDialog dialog = builder.create();
                // The show listener runs when the dialog appears and is given the dialog object
                // itself.
                dialog.setOnShowListener(new AuthDialogShowListener(this, dialog));
                // Pressing back or tapping outside also dismisses the dialog, not only the button.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
