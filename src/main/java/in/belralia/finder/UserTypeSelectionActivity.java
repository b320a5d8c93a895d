/*
 * Full-screen screen where the user picks provider or finder; the choice is saved as the user type
 * and decides the next screen. Providers go to sign-in unless already logged in, in which case the
 * provider dashboard replaces this screen. Finders go to location fetching with no login check.
 */
package in.belralia.finder;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import in.belralia.finder.utils.PreferenceStore;

public class UserTypeSelectionActivity extends BaseLocaleActivity implements View.OnClickListener {

    private void setupViews() {
        RelativeLayout rlServiceProvider = findViewById( R.id.rl_service_provider);
        RelativeLayout rlServiceFinder = findViewById(R.id.rl_service_finder);
        rlServiceProvider.setOnClickListener(this);
        rlServiceFinder.setOnClickListener(this);
    }

    @Override
    public void onClick(View mView) {
        Intent intent = null;
        switch (mView.getId()){
            case R.id.rl_service_provider:
                // The user type is saved before the login check, so later screens read the new
                // choice.
                PreferenceStore.putString("KEY_USER_TYPE", "ServiceProvider");
                if(!PreferenceStore.getBoolean("KEY_IS_LOGGED_IN", false)) {
                    intent = new Intent(this, AuthenticationActivity.class);
                }
                else {
                    intent = new Intent(this, ProviderDashboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    // Returning here skips the shared startActivity below, which would open the
                    // dashboard a second time.
                    return;
                }
                break;
            case R.id.rl_service_finder:
                PreferenceStore.putString("KEY_USER_TYPE", "ServiceFinder");
                intent = new Intent(this, FinderCurrentLocationFetchingActivity.class);
                break;
            // Clicks from any other view start nothing, so startActivity is never called with a
            // null intent.
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate applies the saved locale and theme before this screen's window is set up.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setStatusBarColor exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(ContextCompat.getColor(this,
                    android.R.color.transparent));
        }

        setContentView(R.layout.activity_user_type_selection);
        setupViews();

    }
}
