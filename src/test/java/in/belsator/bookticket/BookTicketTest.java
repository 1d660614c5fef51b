/*
 * Robolectric tests that drive the app from its launcher through the home tabs, the buttons that
 * open MainActivity on a site, the web view's navigation and error handling, auto login from saved
 * preferences, the settings screens and the options menu. launch builds whatever activity the
 * manifest names, and open walks from home to tab to button to site, checking the intent on the
 * way. save writes preferences before a site opens, because the login script is built from them.
 * Shadows record loaded URLs, shown dialogs, toasts and started intents for the asserts.
 */
package in.belsator.bookticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;

import in.belsator.bookticket.fragment.CustomAlert;
import in.belsator.bookticket.fragment.Fragment_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BookTicketTest {
	/**
	 * Fixed address the bus site loads; it is compared directly rather than read from the url
	 * array.
	 */
	static final String TNSTC = "https://www.tnstc.in/mobile";

	/** The launcher activity, found through the manifest's MAIN/LAUNCHER intent. */
	static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("in.belsator.bookticket");
		// setup runs the activity through create, start and resume, so its views and action bar
		// tabs exist once it returns.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** Picks the tab of a page on the home screen, presses a button there and opens the site it starts. */
	static MainActivity open(int tab, int button) throws Exception {
		Fragment_MainActivity home = (Fragment_MainActivity) launch();
		// Selecting the tab brings that page on screen before its button is looked up and clicked.
		home.getSupportActionBar().setSelectedNavigationItem(tab);
		home.findViewById(button).performClick();
		// The button handler finishes home after starting the site, so this confirms the click was
		// handled.
		assertTrue(home.isFinishing());
		// Pops the oldest recorded start, which is the one intent the click launched.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The site activity is built from that same intent, so its extras choose the site as they
		// would on a device.
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	static ShadowWebView web(Activity activity) {
		// The web view's shadow records loaded URLs and data, history, and reload and goBack
		// calls.
		return shadowOf((WebView) activity.findViewById(R.id.webView1));
	}

	static String url(int index) {
		// Indexes the app's url string array; these tests compare against entries 0, 1, 2 and 8.
		return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.url)[index];
	}

	static CharSequence progressMessage() {
		// Reads the first dialog shown in the test. The tests treat it as the site's progress
		// dialog and expect its message to change in place.
		return shadowOf((ProgressDialog) ShadowDialog.getShownDialogs().get(0)).getMessage();
	}

	static void select(Activity activity, int item) {
		// The activity's own onCreateOptionsMenu fills the menu, so findItem returns a real item,
		// which is then passed straight to onOptionsItemSelected.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(item));
	}

	static void save(String user, String password, boolean autoLogin, String site) {
		// Keys are the site prefix followed by UserName, PassWord or AutoLogin, for example
		// irctcUserName. commit writes synchronously, so the activity built next reads these
		// values.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(site + "UserName", user).putString(site + "PassWord", password)
				.putBoolean(site + "AutoLogin", autoLogin).commit();
	}

	@Test
	public void homeScreenHasOneTabPerPageKeptInStepWithThePager() throws Exception {
		Fragment_MainActivity home = (Fragment_MainActivity) launch();
		ActionBar bar = home.getSupportActionBar();
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, bar.getTabCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(Fragment_MainActivity.title[i], bar.getTabAt(i).getText());
		}
		// Tab-to-pager direction: selecting tab 2 moves to page 2 and shows the trip buttons.
		bar.selectTab(bar.getTabAt(2));
		assertEquals(2, pager.getCurrentItem());
		assertTrue(home.findViewById(R.id.makemytrip).isShown());
		// Pager-to-tab direction: moving to page 1 selects tab 1.
		pager.setCurrentItem(1);
		assertEquals(1, bar.getSelectedNavigationIndex());
	}

	@Test
	public void trainButtonOpensIrctcWithAutoLogin() throws Exception {
		// Tab 0 holds the train buttons. The first button loads url entry 0 and shows the
		// auto-login button, imageView4.
		MainActivity site = open(0, R.id.irctc);
		assertEquals(url(0), web(site).getLastLoadedUrl());
		assertEquals(View.VISIBLE, site.findViewById(R.id.imageView4).getVisibility());
	}

	@Test
	public void busButtonsOpenTheirSitesAndOnlyTnstcLogsIn() throws Exception {
		// On the bus page, the first button loads the fixed address and shows the auto-login
		// button. The second loads url entry 2 and hides it as INVISIBLE, so it still takes space.
		MainActivity tnstc = open(1, R.id.tnstc);
		assertEquals(TNSTC, web(tnstc).getLastLoadedUrl());
		assertEquals(View.VISIBLE, tnstc.findViewById(R.id.imageView4).getVisibility());
		MainActivity osrtc = open(1, R.id.osrtc);
		assertEquals(url(2), web(osrtc).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, osrtc.findViewById(R.id.imageView4).getVisibility());
	}

	@Test
	public void tripButtonOpensItsSite() throws Exception {
		assertEquals(url(8), web(open(2, R.id.yatra)).getLastLoadedUrl());
	}

	@Test
	public void browsingButtonsAndBackKeyDriveTheWebView() throws Exception {
		MainActivity site = open(0, R.id.irctc);
		ShadowWebView web = web(site);
		WebView view = (WebView) site.findViewById(R.id.webView1);
		// Two history entries let back and forward move between url 0 and url 1.
		web.pushEntryToHistory(url(0));
		web.pushEntryToHistory(url(1));
		// imageView3 steps back, imageView1 steps forward and imageView5 reloads.
		site.findViewById(R.id.imageView3).performClick();
		assertEquals(url(0), view.getUrl());
		site.findViewById(R.id.imageView1).performClick();
		assertEquals(url(1), view.getUrl());
		site.findViewById(R.id.imageView5).performClick();
		assertEquals(1, web.getReloadInvocations());

		web.setCanGoBack(true);
		site.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The count is 2 because the back button above already called goBack once.
		assertEquals(2, web.getGoBackInvocations());
		web.setCanGoBack(false);
		// With no history, the key does not go back; it shows a toast telling the user to exit
		// through the menu.
		site.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, web.getGoBackInvocations());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Use Menu to Exit"));

		// imageView2 starts the home screen and finishes the site activity.
		site.findViewById(R.id.imageView2).performClick();
		assertEquals(Fragment_MainActivity.class.getName(),
				shadowOf(site).getNextStartedActivity().getComponent().getClassName());
		assertTrue(site.isFinishing());
	}

	@Test
	public void loadErrorShowsAlertAndNoNetworkFinishes() throws Exception {
		MainActivity site = open(0, R.id.irctc);
		WebView view = (WebView) site.findViewById(R.id.webView1);
		WebViewClient client = web(site).getWebViewClient();
		// A failed lookup replaces the page with inline HTML and dismisses the progress dialog. An
		// Error alert then shows the description followed by a retry hint.
		client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "Host not found", url(0));
		assertTrue(web(site).getLastLoadData().data.startsWith("<html>"));
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(alert).getTitle());
		assertEquals("Host not found retry again", shadowOf(alert).getMessage());

		// A new page start shows Loading... again while a network is present.
		client.onPageStarted(view, url(0), null);
		assertEquals("Loading...", progressMessage());
		assertFalse(site.isFinishing());

		ConnectivityManager cm = (ConnectivityManager) site.getSystemService(ConnectivityManager.class);
		// A mobile entry of null with wifi connected must still count as online, so the activity
		// stays open.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a wifi-only device
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		client.onPageStarted(view, url(0), null);
		assertFalse(site.isFinishing());

		// With both types disconnected, a page start reports no network and finishes the activity.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		client.onPageStarted(view, url(0), null);
		assertEquals("Network connection unavailable...", progressMessage());
		assertTrue(site.isFinishing());
	}

	@Test
	public void adsLoadIntoTheBannerAndTheInterstitial() throws Exception {
		MainActivity site = open(0, R.id.irctc);
		// The banner becomes the first child of linear2. Its load completes through a post to the
		// main looper, so these asserts need that post to have run once setup returns. The single
		// onAdLoaded log shows the interstitial listener fired once.
		assertEquals(site.adView, ((ViewGroup) site.findViewById(R.id.linear2)).getChildAt(0));
		assertTrue(site.adView.isLoaded());
		assertEquals(1, ShadowLog.getLogsForTag("onAdLoaded").size());
	}

	@Test
	public void irctcLogsInOnFirstPageLoadOnly() throws Exception {
		// The quote in the password checks that it is escaped as \' inside the injected JavaScript
		// string.
		save("rail_user", "pa'ss", true, "irctc");
		MainActivity site = open(0, R.id.irctc);
		WebViewClient client = web(site).getWebViewClient();
		// The first finished load with auto login on injects a javascript: URL that fills both
		// fields and submits LoginForm.
		client.onPageFinished((WebView) site.findViewById(R.id.webView1), url(0));
		String script = web(site).getLastLoadedUrl();
		assertTrue(script, script.contains("getElementsByName('userName')[0].value = 'rail_user';"));
		assertTrue(script, script.contains("getElementsByName('password')[0].value = 'pa\\'ss';"));
		assertTrue(script, script.contains("getElementsByName('LoginForm');frms[0].submit();"));
		assertEquals("Auto Login Processing...", progressMessage());

		// A second finished load injects nothing new, since the last URL is unchanged, and the
		// progress message reverts to Loading..., so login happens on the first load only.
		client.onPageFinished((WebView) site.findViewById(R.id.webView1), url(0));
		assertEquals(script, web(site).getLastLoadedUrl());
		assertEquals("Loading...", progressMessage());
	}

	@Test
	public void autoLoginButtonAsksForDetailsWhenIncomplete() throws Exception {
		save("rail_user", "abc", true, "irctc");
		MainActivity site = open(0, R.id.irctc);
		// With these saved values the button loads no script, so the last URL stays url 0, and an
		// alert asks for all the details instead.
		site.findViewById(R.id.imageView4).performClick();
		assertEquals(url(0), web(site).getLastLoadedUrl());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Provide all the details"));
	}

	@Test
	public void tnstcAutoLoginSubmitsTheFormOnLoadAndFromTheButton() throws Exception {
		save("bus_user", "secret", true, "tnstc");
		MainActivity site = open(1, R.id.tnstc);
		// Putting the fixed address in history makes the web view report that page as current when
		// the load finishes.
		web(site).pushEntryToHistory(TNSTC);
		web(site).getWebViewClient().onPageFinished((WebView) site.findViewById(R.id.webView1), TNSTC);
		assertTnstcLogin(site, "secret");
		// Changing the password before pressing the button shows that the button rebuilds the
		// script from the current preferences.
		save("bus_user", "changed", true, "tnstc");
		web(site).pushEntryToHistory(TNSTC); // the script leaves the real WebView on the page
		site.findViewById(R.id.imageView4).performClick();
		assertTnstcLogin(site, "changed");
	}

	static void assertTnstcLogin(MainActivity site, String password) {
		// This form is found by tag name and its name field is lower-case username, so the script
		// differs from the train site's.
		String script = web(site).getLastLoadedUrl();
		assertTrue(script, script.contains("getElementsByName('username')[0].value = 'bus_user';"));
		assertTrue(script, script.contains("getElementsByName('password')[0].value = '" + password + "';"));
		assertTrue(script, script.contains("var frms=document.getElementsByTagName('form');frms[0].submit();"));
		assertEquals("Auto Login Processing...", progressMessage());
	}

	@Test
	public void settingsFromTheMenuAreWhatAutoLoginReads() throws Exception {
		MainActivity site = open(0, R.id.irctc);
		// The settings item starts SettingsActivity. Building it from that intent places the
		// fragment in android.R.id.content.
		select(site, R.id.menu_settings);
		Intent next = shadowOf(site).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
		Activity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
				.findFragmentById(android.R.id.content);
		// These keys are the ones save writes, so values set here are what the auto-login button
		// reads.
		EditTextPreference user = (EditTextPreference) fragment.findPreference("irctcUserName");
		user.setText("rail_user");
		assertEquals("Entered Data Updated", user.getSummary());
		((EditTextPreference) fragment.findPreference("irctcPassWord")).setText("secret");
		((CheckBoxPreference) fragment.findPreference("irctcAutoLogin")).setChecked(true);

		site.findViewById(R.id.imageView4).performClick();
		assertTrue(web(site).getLastLoadedUrl().contains("'rail_user'"));
		// A blank value, here a single space, switches the summary to a prompt for the needed
		// data.
		user.setText(" ");
		assertEquals("Entered necessary data", user.getSummary());
	}

	@Test
	public void olderSettingsScreenUpdatesSummaries() {
		// This PreferenceActivity holds the keys directly. Setting text both updates the summary
		// and persists the value to the default preferences.
		PreferenceActivity settings = Robolectric.buildActivity(SettingsPrefActivity.class).setup().get();
		EditTextPreference password = (EditTextPreference) settings.findPreference("tnstcPassWord");
		password.setText("secret");
		assertEquals("Entered Data Updated", password.getSummary());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		assertEquals("secret", prefs.getString("tnstcPassWord", ""));
	}

	@Test
	public void menuShowsAboutRatesAndExits() throws Exception {
		MainActivity site = open(0, R.id.irctc);
		// The about item shows CustomAlert titled About.
		select(site, R.id.menu_about);
		CustomAlert about = (CustomAlert) ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals("About", shadowOf(about).getTitle());

		// Rate opens a store page through a view intent with a slide-in animation and leaves the
		// activity running; exit then finishes it.
		select(site, R.id.menu_rate);
		Intent store = shadowOf(site).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
		assertEquals(R.anim.slide_in_right, shadowOf(site).getPendingTransitionEnterAnimationResourceId());
		assertFalse(site.isFinishing());

		select(site, R.id.menu_exit);
		assertTrue(site.isFinishing());
	}
}
