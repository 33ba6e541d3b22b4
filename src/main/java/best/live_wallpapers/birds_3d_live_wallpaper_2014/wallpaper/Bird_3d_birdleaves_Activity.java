/*
 * Settings screen for the leaf options that shows, under the leaf count, speed and color lists, a
 * summary of the currently stored choice, with a banner ad loaded in the layout. Summaries are set
 * from the stored values in onCreate and refreshed by the shared-preference listener, which is
 * registered in onCreate and removed in onDestroy.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.wallpaper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Bird_3d_birdleaves_Activity extends PreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	AdView adView;
	private ListPreference leafColorPref;
	private ListPreference leavesSpeedPref;
	private ListPreference leavesTotalPref;

	/**
	 * Maps the stored code to its label: 0 random, 1 yellow, 2 red, 3 blue. Any other code leaves
	 * the label empty after the prefix.
	 */
	private void updateLeafColorSummary(String value) {
		String summary = "";
		if (value.equals("0")) {
			summary = getString(R.string.leaf_color_random);
		} else if (value.equals("1")) {
			summary = getString(R.string.leaf_color_yellow);
		} else if (value.equals("2")) {
			summary = getString(R.string.leaf_color_red);
		} else if (value.equals("3")) {
			summary = getString(R.string.leaf_color_blue);
		}
		leafColorPref.setSummary(
				getString(R.string.leaf_color_summary_prefix) + ": " + summary);
	}

	/**
	 * Speed codes 10, 20 and 50 map to the fast, medium and slow labels, so a smaller stored
	 * number gets the faster label; other codes show an empty label.
	 */
	private void updateLeavesSpeedSummary(String value) {
		String summary = "";
		if (value.equals("10")) {
			summary = getString(R.string.leaves_moving_fast);
		} else if (value.equals("20")) {
			summary = getString(R.string.leaves_moving_medium);
		} else if (value.equals("50")) {
			summary = getString(R.string.leaves_moving_slow);
		}
		leavesSpeedPref.setSummary(
				getString(R.string.leaves_moving_speed_default_prefix) + ": " + summary);
	}

	/**
	 * Counts 40, 20 and 10 map to many, normal and few; other values show the prefix with an empty
	 * label.
	 */
	private void updateLeavesTotalSummary(String value) {
		String summary = "";
		if (value.equals("40")) {
			summary = getString(R.string.leaves_total_many);
		} else if (value.equals("20")) {
			summary = getString(R.string.leaves_total_normal);
		} else if (value.equals("10")) {
			summary = getString(R.string.leaves_total_few);
		}
		leavesTotalPref.setSummary(getString(R.string.leaves_total_default_prefix) + ": " + summary);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be inflated before findPreference, or the lookups below return
		// null.
		addPreferencesFromResource(R.xml.bird_3d_settings_wallpaper);
		setContentView(R.layout.photoframe_main);
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		sharedPrefs.registerOnSharedPreferenceChangeListener(this);
		leavesTotalPref = (ListPreference) findPreference("leaves_total");
		leavesSpeedPref = (ListPreference) findPreference("leaves_moving_speed");
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.device_id)).build();
		adView.loadAd(adRequest);
		leafColorPref = (ListPreference) findPreference("leaf_color");
		// These defaults are what the summaries show before the user has saved a choice.
		updateLeavesSpeedSummary(sharedPrefs.getString("leaves_moving_speed", "20"));
		updateLeavesTotalSummary(sharedPrefs.getString("leaves_total", "10"));
		updateLeafColorSummary(sharedPrefs.getString("leaf_color", "0"));
	}

	@Override
	protected void onDestroy() {
		// Unregistered here so the stored preferences stop calling back into a destroyed activity.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gets no special handling; the default behavior runs either way.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onPreferenceClick(Preference preference) {
		// Returning false leaves the click to the default preference behavior.
		return false;
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
		// The new value is read from the matching ListPreference; keys without a summary are
		// ignored.
		if (key.equals("leaves_total")) {
			updateLeavesTotalSummary(leavesTotalPref.getValue());
		} else if (key.equals("leaves_moving_speed")) {
			updateLeavesSpeedSummary(leavesSpeedPref.getValue());
		} else if (key.equals("leaf_color")) {
			updateLeafColorSummary(leafColorPref.getValue());
		}
	}
}
