/*
 * Runs SignUpActivity and ForgotPasswordActivity against FinderServer. Success paths check
 * preferences, the next screen, and a SignIn sent straight to the server afterwards; refusals
 * check the alert text. The field-check tests walk cases in order, asserting the latest toast and
 * that AppUtils.progressDialog is still null, which shows no request began. The server starts once
 * per class, so accounts persist across these tests, and each test uses its own mobile number.
 */
package in.belralia.finder;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign up and reset a password; and their field checks. */
public class SignUpAndResetTest extends FinderTestBase {

    /**
     * The screens read the mobile number from the "mobile" extra.
     */
    private static Intent withMobile(Class<?> screen, String mobile) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("mobile", mobile);
    }

    /**
     * Fills the fields in ids order; texts beyond ids.length are ignored, which lets a case row
     * carry its expected message as the last element.
     */
    private static void type(Activity screen, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(texts[i]);
        }
    }

    private static final int[] SIGN_UP = {R.id.fullNameField, R.id.mobileNo, R.id.emailField, R.id.passwordField};
    private static final int[] RESET = {R.id.et_new_password, R.id.et_confirm_password};

    /**
     * Signs in directly against the server and returns IsSuccess as text, "1" or "0" in these
     * tests.
     */
    private static String signIn(String mobile, String password, String type) throws Exception {
        return call("SignIn", "{MobileNo:'" + mobile + "',Password:'" + password + "',UserType:'" + type + "'}")
                .get("IsSuccess").getAsString();
    }

    @Test
    public void signingUpSavesTheUserLogsInAndOpensTheFinderDashboard() throws Exception {
        PreferenceStore.putString("KEY_USER_TYPE", "ServiceFinder");
        SignUpActivity screen = open(SignUpActivity.class, withMobile(SignUpActivity.class, "9876511111"));
        // A number passed in the intent is shown but cannot be edited, so only three fields are
        // typed.
        assertFalse(screen.findViewById(R.id.mobileNo).isEnabled());
        type(screen, new int[]{R.id.fullNameField, R.id.emailField, R.id.passwordField}, "asha patel", "asha@mail.example", "secret1");
        screen.findViewById(R.id.fab_sign_up).performClick();
        waitFor(screen::isFinishing);

        assertEquals("9876511111", PreferenceStore.getString("KEY_USER_ID", ""));
        // The name is saved upper-cased: "asha patel" becomes "ASHA PATEL".
        assertEquals("ASHA PATEL", PreferenceStore.getString("KEY_USER_NAME", ""));
        assertTrue(PreferenceStore.getBoolean("KEY_IS_LOGGED_IN", false));
        assertEquals(FinderDashboard.class.getName(), nextStarted().getComponent().getClassName());
        // The server now holds the account with the typed password.
        assertEquals("1", signIn("9876511111", "secret1", "ServiceFinder"));
    }

    @Test
    public void refusedSignUpShowsTheServerMessage() throws Exception {
        // Registers the number first, so the screen's sign-up is refused.
        call("SignUp", "{MobileNo:'9876522222',Password:'secret1',UserType:'ServiceProvider',UserName:'RAVI'}");
        PreferenceStore.putString("KEY_USER_TYPE", "ServiceProvider");
        SignUpActivity screen = open(SignUpActivity.class, withMobile(SignUpActivity.class, "9876522222"));
        type(screen, new int[]{R.id.fullNameField, R.id.emailField, R.id.passwordField}, "ravi", "ravi@mail.example", "other12");
        screen.findViewById(R.id.fab_sign_up).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertEquals("This mobile number is already registered.", AuthenticationTest.alertMessage());
        assertFalse(PreferenceStore.getBoolean("KEY_IS_LOGGED_IN", false));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void resettingThePasswordTellsTheUserClosesAndChangesItOnTheServer() throws Exception {
        // The account starts with oldpass1, so the sign-ins below can tell which password the
        // server kept.
        call("SignUp", "{MobileNo:'9876533333',Password:'oldpass1',UserType:'ServiceProvider',UserName:'RAVI'}");
        PreferenceStore.putString("KEY_USER_TYPE", "ServiceProvider");
        ForgotPasswordActivity screen = open(ForgotPasswordActivity.class, withMobile(ForgotPasswordActivity.class, "9876533333"));
        type(screen, RESET, "newpass1", "newpass1");
        screen.findViewById(R.id.fab_update_password).performClick();
        waitFor(screen::isFinishing);

        assertEquals("Password updated", ShadowToast.getTextOfLatestToast());
        assertEquals("1", signIn("9876533333", "newpass1", "ServiceProvider"));
        assertEquals("0", signIn("9876533333", "oldpass1", "ServiceProvider"));
    }

    @Test
    public void signUpChecksFieldsInOrderAndSendsNothingOnFailure() {
        SignUpActivity screen = open(SignUpActivity.class);
        // Checks stop at the first failure in this order: required fields, a 10-digit mobile, the
        // e-mail, the password length. The third row has a bad mobile, e-mail and password, yet
        // only the mobile message shows. A blank " " counts as empty, and " 12345 " fails despite
        // 7 characters, since it is measured as 5 after trimming.
        String[][] cases = {
                {" ", "9876544444", "a@mail.example", "secret1", "All fields are required"},
                {"ravi", "9876544444", "", "secret1", "All fields are required"},
                {"ravi", "98765444", "not-a-mail", "1", "Enter a valid 10-digit mobile number"},
                {"ravi", "9876544444", "not-a-mail", "1", "Enter a valid e-mail address"},
                {"ravi", "9876544444", "a@mail.example", " 12345 ", "The password must have at least 6 characters"}};
        for (String[] c : cases) {
            type(screen, SIGN_UP, c);
            screen.findViewById(R.id.fab_sign_up).performClick();
            assertEquals(String.join("/", c), c[4], ShadowToast.getTextOfLatestToast());
            assertNull(AppUtils.progressDialog);
        }
    }

    @Test
    public void resetChecksFieldsInOrderAndShowsTheServerRefusal() throws Exception {
        PreferenceStore.putString("KEY_USER_TYPE", "ServiceProvider");
        ForgotPasswordActivity screen = open(ForgotPasswordActivity.class, withMobile(ForgotPasswordActivity.class, "9876555555"));
        // " " counts as an empty confirmation. "12345" against "54321" is both short and
        // different, but the length is reported first; two different six-character passwords give
        // the mismatch.
        String[][] cases = {
                {"secret1", " ", "All fields are required"},
                {"12345", "54321", "The password must have at least 6 characters"},
                {"secret1", "secret2", "The new password and its confirmation differ"}};
        for (String[] c : cases) {
            type(screen, RESET, c);
            screen.findViewById(R.id.fab_update_password).performClick();
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
            assertNull(AppUtils.progressDialog);
        }
        // Valid fields for a number with no account reach the server, whose refusal shows in an
        // alert while the screen stays open.
        type(screen, RESET, "secret1", "secret1");
        screen.findViewById(R.id.fab_update_password).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("No account is registered with this mobile number.", AuthenticationTest.alertMessage());
        assertFalse(screen.isFinishing());
    }
}
