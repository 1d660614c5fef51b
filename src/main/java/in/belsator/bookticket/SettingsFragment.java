/*
 * Shows the credential and autologin settings from the settings XML as a fragment. While the
 * fragment is resumed, it listens for changes to its shared preferences and gives each edited
 * credential entry a summary saying whether it now holds text. The listener is registered in
 * onResume and removed in onPause, so changes made while the fragment is paused do not update
 * summaries.
 */
package in.belsator.bookticket;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

	private EditTextPreference tnstcUserName, tnstcPassWord, irctcUserName, irctcPassWord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		tnstcUserName = (EditTextPreference)findPreference("tnstcUserName");
        tnstcPassWord = (EditTextPreference)findPreference("tnstcPassWord");
        irctcUserName = (EditTextPreference)findPreference("irctcUserName");
        irctcPassWord = (EditTextPreference)findPreference("irctcPassWord");
	}
    
    /**
     * Only the four credential keys are handled; other keys, such as irctcAutoLogin, leave
     * summaries unchanged. A value that is empty after trimming, such as three spaces, gets the
     * "Entered necessary data" summary.
     */
    private void updatePreference (String key) {        
        if (key.equals("tnstcUserName") || key.equals("tnstcPassWord") 
             || key.equals("irctcUserName") || key.equals("irctcPassWord")) {
             Preference pref = findPreference(key);
             if (pref instanceof EditTextPreference) {
                  EditTextPreference editPref = (EditTextPreference) pref;
                  if(editPref.getText().trim().length() > 0)
                       editPref.setSummary("Entered Data Updated");
                  else
                       editPref.setSummary("Entered necessary data");
             }
        }
    }
           
    @Override
    public void onPause () {
        super.onPause();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    public void onResume () {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		updatePreference(key);
		
	}

}
