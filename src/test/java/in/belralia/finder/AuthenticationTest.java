/*
 * Drives AuthenticationActivity and MobileNoVerificationActivity as a service provider. It checks
 * what a sign-in saves to PreferenceStore and which screen it opens, how a refused or offline
 * sign-in is reported, and which input each field check rejects. Accounts are set up on the server
 * through call before the screen is used. Results are read from Robolectric's shadows: the latest
 * dialog, the latest toast and the next started activity.
 */
package in.belralia.finder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, the privacy policy, mobile number verification; and sign-in's field checks. */
public class AuthenticationTest extends FinderTestBase {

    private AuthenticationActivity screen;

    @Before
    public void openAsProvider() {
        // Stored before the activity is built, so the screen opens with the provider user type,
        // and sign-in leads to the provider dashboard.
        PreferenceStore.putString("KEY_USER_TYPE", "ServiceProvider");
        screen = open(AuthenticationActivity.class);
    }

    /**
     * Fills both fields and clicks the button; callers read the outcome afterwards from toasts,
     * dialogs or PreferenceStore.
     */
    private void signIn(String mobile, String password) {
        ((EditText) screen.findViewById(R.id.et_mobile_no)).setText(mobile);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.fab_sign_in).performClick();
    }

    /**
     * Reads the message view of the most recently shown dialog; it fails with a
     * NullPointerException if no dialog has been shown.
     */
    static String alertMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void signingInSavesTheUserAndOpensTheProviderDashboard() throws Exception {
        call("SignUp", "{MobileNo:'9876500001',Password:'secret1',UserType:'ServiceProvider',UserName:'RAVI'}");
        // credentials go over TLS only: no cleartext proxy reaches the server meanwhile
        System.setProperty("http.proxyPort", "1");
        try {
            signIn("9876500001", "secret1");
            // The activity finishing marks the end of the sign-in round trip, so the saved
            // preferences are read only after it.
            waitFor(screen::isFinishing);
        } finally {
            // Restored in finally so that later calls in this class still reach the server, even
            // if the sign-in or the wait throws.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }

        assertEquals("9876500001", PreferenceStore.getString("KEY_USER_ID", ""));
        assertEquals("RAVI", PreferenceStore.getString("KEY_USER_NAME", ""));
        assertTrue(PreferenceStore.getBoolean("KEY_IS_LOGGED_IN", false));
        assertEquals(ProviderDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusedSignInShowsTheServerMessage() throws Exception {
        call("SignUp", "{MobileNo:'9876500002',Password:'secret1',UserType:'ServiceProvider',UserName:'RAVI'}");
        signIn("9876500002", "wrong-pass");
        // Waits until the latest dialog is an AlertDialog, so a dialog of another kind doesn't end
        // the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertEquals("Invalid mobile number or password.", alertMessage());
        assertFalse(PreferenceStore.getBoolean("KEY_IS_LOGGED_IN", false));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void privacyPolicyShowsThePageOfTheSavedLanguage() {
        // Set after the screen is open, so the language is read at click time; the URL ends in
        // that code, here /gu.
        PreferenceStore.putString("KEY_LANGUAGE_CODE", "gu");
        screen.findViewById(R.id.tv_privacy_policy).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = find(dialog.getWindow().getDecorView(), WebView.class);
        assertEquals("https://policy.example/gu", shadowOf(page).getLastLoadedUrl());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search: it returns the view itself if it has the type, else the first match
     * among its descendants in child order, or null. The loop condition stops at leaf views.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void verifiedMobileNumberOpensSignUpOrPasswordReset() {
        // The arrays pair up by index: the sign-up link must end on SignUpActivity and the
        // forgotten-password link on ForgotPasswordActivity, each carrying the verified number.
        int[] links = {R.id.btn_sign_up, R.id.tv_forgot_password};
        Class<?>[] targets = {SignUpActivity.class, ForgotPasswordActivity.class};
        for (int i = 0; i < 2; i++) {
            screen.findViewById(links[i]).performClick();
            // The intent the link started is passed to open, so the verification screen gets its
            // extras.
            MobileNoVerificationActivity verify = open(MobileNoVerificationActivity.class, nextStarted());
            ((EditText) verify.findViewById(R.id.et_mobile_no)).setText("9876500003");
            verify.findViewById(R.id.btn_verify_mobile_no).performClick();

            Intent next = nextStarted();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            assertEquals("9876500003", next.getStringExtra("mobile"));
            assertTrue(verify.isFinishing());
        }
    }

    @Test
    public void mobileVerificationWantsTenCharacters() {
        MobileNoVerificationActivity verify = open(MobileNoVerificationActivity.class);
        EditText mobile = verify.findViewById(R.id.et_mobile_no);
        // Each case is {input, expected toast}: blank text counts as empty, and " 98765000 " trims
        // to 8 characters, short of 10.
        String[][] cases = {{"  ", "All fields are required"}, {" 98765000 ", "Enter a valid 10-digit mobile number"}};
        for (String[] c : cases) {
            mobile.setText(c[0]);
            verify.findViewById(R.id.btn_verify_mobile_no).performClick();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        assertNull(nextStarted());
    }

    @Test
    public void signInChecksFieldsInOrderAndSendsNothingOnFailure() {
        // Rows are {mobile, password, toast} and show the order of the checks. Empty fields come
        // first ("   " trims to empty, and "" wins over a short password). Then the mobile length
        // ("987650000" has 9 digits), then the password length (" 12345 " trims to 5, below 6).
        String[][] cases = {
                {"", "secret1", "All fields are required"},
                {"9876500004", "   ", "All fields are required"},
                {"", "1", "All fields are required"},
                {"987650000", "1", "Enter a valid 10-digit mobile number"},
                {" 98765000 ", "secret1", "Enter a valid 10-digit mobile number"},
                {"9876500004", " 12345 ", "The password must have at least 6 characters"}};
        for (String[] c : cases) {
            signIn(c[0], c[1]);
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
            // No progress dialog means no request was started for the rejected input.
            assertNull(AppUtils.progressDialog);
        }
        // With no active network, valid input is refused before any request: the alert stays open
        // and no progress dialog appears.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signIn("9876500004", "secret1");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Could not reach the server. Check your internet connection and try again.", alertMessage());
        assertTrue(shown.isShowing());
        assertNull(AppUtils.progressDialog);
    }
}
