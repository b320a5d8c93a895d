/*
 * Lets the user choose between English and Gujarati before moving on. The two language buttons
 * work as a toggle that restyles both buttons and records a display name and locale code, and a
 * simulated click selects English at start. Pressing select checks that the device can render the
 * chosen language. If it can, the name and code are saved to preferences, the locale of the app's
 * resources is switched and this activity is replaced with UserTypeSelectionActivity; otherwise an
 * alert is shown.
 */
package in.belralia.finder.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import in.belralia.finder.R;
import in.belralia.finder.UserTypeSelectionActivity;
import in.belralia.finder.utils.AppUtils;
import in.belralia.finder.utils.PreferenceStore;

import java.util.Locale;

public class LanguageSelectionFragment extends Fragment implements View.OnClickListener {

    private Button englishButton, gujaratiButton;
    /**
     * Empty only until initViews clicks English, so select sees English values unless Gujarati was
     * tapped.
     */
    private String selectedLanguageName = "", selectedLanguageCode = "";

    private void initViews(View view) {
        englishButton = view.findViewById(R.id.btn_english);
        gujaratiButton = view.findViewById(R.id.btn_gujarati);
        Button selectButton = view.findViewById(R.id.btn_select_language);
        englishButton.setOnClickListener(this);
        gujaratiButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        // Must follow the listener setup, or the click would not record the English selection.
        englishButton.performClick();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_language_selection, viewGroup, false);
        // The root consumes touches and reveals itself in a circle after its first layout.
        view.setOnTouchListener(new LanguageTouchListener(this));
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        view.addOnLayoutChangeListener(new CircularRevealListener(this));
        initViews(view);
        return view;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_english:
                englishButton.setBackground(getResources().getDrawable(R.drawable.btn_selected));
                gujaratiButton.setBackground(getResources().getDrawable(R.drawable.btn_unselected));
                englishButton.setTextColor(getResources().getColor(android.R.color.white));
                gujaratiButton.setTextColor(getResources().getColor(android.R.color.black));
                selectedLanguageName = "ENGLISH";
                selectedLanguageCode = "en";
                break;
            case R.id.btn_gujarati:
                englishButton.setBackground(getResources().getDrawable(R.drawable.btn_unselected));
                gujaratiButton.setBackground(getResources().getDrawable(R.drawable.btn_selected));
                englishButton.setTextColor(getResources().getColor(android.R.color.black));
                gujaratiButton.setTextColor(getResources().getColor(android.R.color.white));
                selectedLanguageName = "GUJARATI";
                selectedLanguageCode = "gu";
                break;
            case R.id.btn_select_language:
                // When the check fails, nothing is saved and the screen stays open.
                if (AppUtils.canRenderText(getActivity(), selectedLanguageCode)) {
                    PreferenceStore.putString("KEY_LANGUAGE", selectedLanguageName);
                    PreferenceStore.putString("KEY_LANGUAGE_CODE", selectedLanguageCode);
                    try {
                        // Changes the activity resources' locale in place; any error is printed
                        // and navigation still goes ahead.
                        Configuration configuration = getActivity().getResources().getConfiguration();
                        configuration.locale = new Locale(selectedLanguageCode);
                        getActivity().getResources().updateConfiguration(configuration, getActivity().getResources().getDisplayMetrics());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (getActivity() != null) {
                        getActivity().startActivity(new Intent(getActivity(), UserTypeSelectionActivity.class));
                        // Finishing removes this screen, so pressing back from the next screen
                        // does not return to the language choice.
                        getActivity().finish();
                    }
                } else {
                    AppUtils.showAlertDialog(getActivity(), getString(R.string.title_alert), getString(R.string.msg_language_not_supported), getString(R.string.action_ok));
                }
                break;
        }
    }
}
