package in.belralia.finder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import in.belralia.finder.utils.AppUtils;

/**
 * Takes the mobile number for sign-up or password reset, as the "For" extra says, and hands it on
 * as "mobile".
 */
public class MobileNoVerificationActivity extends BaseLocaleActivity implements View.OnClickListener {

    private EditText mobileNoInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_no_verification);
        mobileNoInput = findViewById(R.id.et_mobile_no);
        findViewById(R.id.btn_verify_mobile_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobileNo = mobileNoInput.getText().toString().trim();
        if (mobileNo.isEmpty()) {
            AppUtils.showToast(this, getString(R.string.msg_all_fields_are_required));
        } else if (mobileNo.length() != 10) {
            AppUtils.showToast(this, getString(R.string.msg_enter_valid_mobile_no));
        } else {
            Intent intent = new Intent(this, "ForGotPassword".equals(getIntent().getStringExtra("For"))
                    ? ForgotPasswordActivity.class : SignUpActivity.class);
            intent.putExtra("mobile", mobileNo);
            startActivity(intent);
            finish();
        }
    }
}
