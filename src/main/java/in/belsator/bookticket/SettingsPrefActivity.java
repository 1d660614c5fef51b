/*
 * The same settings screen built as a PreferenceActivity, which MainActivity opens on API levels
 * up to HONEYCOMB. It loads the settings XML, listens for shared preference changes while resumed,
 * and updates the summary of whichever credential entry changed.
 */
package in.belsator.bookticket;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * The deprecation warning is suppressed because addPreferencesFromResource and findPreference on
 * PreferenceActivity are deprecated APIs.
 */
@SuppressWarnings("deprecation")
public class SettingsPrefActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private EditTextPreference tnstcUserName, tnstcPassWord, irctcUserName, irctcPassWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		tnstcUserName = (EditTextPreference)findPreference("tnstcUserName");
        tnstcPassWord = (EditTextPreference)findPreference("tnstcPassWord");
        irctcUserName = (EditTextPreference)findPreference("irctcUserName");
        irctcPassWord = (EditTextPreference)findPreference("irctcPassWord");
	}
	@Override
	protected void onResume() {
		//register the listener
		super.onResume();
		// Registering here and unregistering in onPause limits summary updates to the time the
		// screen is in the foreground.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}
	@Override
	protected void onPause() {
		//unregister the listener
		super.onPause();
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences arg0, String key) {
		updatePreference(key);
	}
	
	/**
	 * Summaries are set only after a change, so each entry keeps whatever summary the XML gives
	 * until it is first edited. A value that is empty after trimming shows "Entered necessary
	 * data".
	 */
	private void updatePreference (String key)
     {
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

}
