/*
 * Hosts a full-screen WebView that opens one booking site chosen by the launching intent, with a
 * banner ad, an interstitial ad shown as soon as it loads, and toolbar buttons for forward, back,
 * home, refresh and auto-login. onCreate works out the site and its login type from the "Reserve"
 * extra and loads the page. The CallBack client drives one shared progress dialog. After each page
 * finishes, CallBack re-reads the stored credentials and may inject JavaScript that fills and
 * submits the login form. The ir and tn counters are shared by that callback and the auto-login
 * button, so the form is submitted once per attempt.
 */
package in.belsator.bookticket;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import in.belsator.bookticket.fragment.CustomAlert;
import in.belsator.bookticket.fragment.Fragment_MainActivity;

public class MainActivity extends Activity implements View.OnClickListener {
	
	
	private ShowAlert alert = null;
	private WebView webView;
	private ProgressDialog progress;
	private String url;
	public  AdView adView;
	private String[] listUrl;
	private SharedPreferences sharedPref;
	private Button refresh, forward, backward, home, autologin;
	private InterstitialAd interstitialAd;
    private boolean irAutoLogin, tnAutoLogin;
	/**
	 * Login type of the current site: "TNSTC", "IRCTC" or "", set in onCreate from the intent. It
	 * is static, so every instance of this activity shares it.
	 */
	private static String start = null;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private static final String AD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	/**
	 * Auto-login attempt counters. A value of 1 means no login script has been injected for the
	 * current attempt. Each injection raises the value to 2, which stops onPageFinished from
	 * injecting again until the button sets it back to 1.
	 */
	public int tn=1, ir=1;
	/**
	 * Credentials and the autologin flags are re-read by callSettings before each use, so changes
	 * made in the settings screens take effect without restarting the activity.
	 */
	private String tnuserName=null, tnpassWord=null, irUserName=null, irPassword=null;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        LinearLayout layout = (LinearLayout) findViewById(R.id.linear2);
        // The banner is created in code and appended to the linear2 container.
        layout.addView(adView);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_ID);
        
        // Create ad request.
        AdRequest interAd = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();
        
        // Begin loading your interstitial.
        interstitialAd.loadAd(interAd);
        // Shows the interstitial as soon as it loads, so it can appear over the page at any point
        // during browsing; isLoaded is checked again before show.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            	Log.d("onAdLoaded","onAdLoaded");
                if (interstitialAd.isLoaded()) {
                	interstitialAd.show();
                } 
                else {
                   	Log.d("no Loaded", "Interstitial ad was not ready to be shown.");
               }
             }
         });
    
		// get an instance of alert
		 alert = new ShowAlert(this);
		// retrieve the values from the intent
		Bundle extrabundle = getIntent().getExtras();
		// get the shared preferences
		callSettings(this);
			// The "Reserve" extra is read as underscore-separated fields: the second is an index
			// into the url string array and the third picks the login type. For example, "r_2_tn"
			// sets start to "TNSTC" and loads listUrl[2]. A third field other than "tn" or "ir"
			// gives "", which hides the auto-login button.
			if (extrabundle != null) {
			url = extrabundle.getString("Reserve");
			listUrl = getResources().getStringArray(R.array.url);
			if(url != null)
			{
				if (url.split("_")[2].equals("tn"))
					start = "TNSTC";
				else if (url.split("_")[2].equals("ir"))
					start="IRCTC";
				else
					start="";
				// url is overwritten only here, because the lines above still need to split the
				// original extra.
				url = listUrl[Integer.parseInt(url.split("_")[1])];
			} // end if
		}// end if
		// define the objects of the buttons
		refresh = (Button) findViewById(R.id.imageView5);
		forward = (Button) findViewById(R.id.imageView1);
		home = (Button) findViewById(R.id.imageView2);
		backward = (Button) findViewById(R.id.imageView3);
		autologin = (Button) findViewById(R.id.imageView4);
		// setting onclick listener
		refresh.setOnClickListener(this);
		forward.setOnClickListener(this);
		home.setOnClickListener(this);
		backward.setOnClickListener(this);
		autologin.setOnClickListener(this);
		// The auto-login button is shown only when the site has a known login type.
		if(start.length() <= 0){
			autologin.setVisibility(View.INVISIBLE);
		}else{
			autologin.setVisibility(View.VISIBLE);			
		}
		// To set progress dialog box
		progress = ProgressDialog.show(this,"Wait", "Loading...");
		progress.getWindow().setGravity(Gravity.CENTER);
		progress.setMessage("Loading...");
		progress.setTitle("Wait");
		progress.setIcon(R.drawable.dialog_title_icon);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// get a instance for web view
		webView = (WebView) findViewById(R.id.webView1);
		// set call back to webview
		webView.setWebViewClient(new CallBack());
		// load a website to webview
		webView.loadUrl(url);
		// get a instance for web setting
		WebSettings webSetting = webView.getSettings();
		// set some property for web setting
		webSetting.setSavePassword(false);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		// JavaScript must be enabled for the javascript: URLs loaded by the auto-login code to
		// run.
		webSetting.setJavaScriptEnabled(true);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			webSetting.setDisplayZoomControls(true);
		}
	
	}

	// method to call the preferences
	private void callSettings(MainActivity mActivity) {
		// Reads the four credentials with "" as the default, so none of them is null after this
		// call; both autologin flags default to false.
		sharedPref = PreferenceManager.getDefaultSharedPreferences(mActivity);
		tnuserName = sharedPref.getString("tnstcUserName", "");
	    tnpassWord = sharedPref.getString("tnstcPassWord", "");
	    irUserName = sharedPref.getString("irctcUserName", "");
	    irPassword = sharedPref.getString("irctcPassWord", "");
	    irAutoLogin = sharedPref.getBoolean("irctcAutoLogin", false);
	    tnAutoLogin = sharedPref.getBoolean("tnstcAutoLogin", false);
	}

	// escapes a value for use inside a single-quoted JavaScript string
	private static String escapeJs(String value) {
		// Backslashes are doubled before quotes are escaped. In the other order, the backslash
		// added before each quote would itself be doubled. For example, a'b\ becomes a\'b\\.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	   
	private boolean isNetworkAvailable() {
		// Only the mobile and Wi-Fi network types are checked; the method returns true if either
		// one reports CONNECTED.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) 
				|| (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
	}
	
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back moves through the WebView history when it can. With no history, Back is still
			// consumed and a toast is shown, so it never closes the activity. Other keys go to the
			// default handler.
			boolean returnvalue = true;
			if((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()){
				webView.goBack();
			}
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				Toast.makeText(MainActivity.this,"Use Menu to Exit, or Back icon to Go Back or Home icon to Main Menu page...", Toast.LENGTH_SHORT).show();
			}else{
				returnvalue = super.onKeyDown(keyCode, event);
			}
			return returnvalue;
		}
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return super.onCreateOptionsMenu(menu);

	}
	
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// call super to handle the menu item click
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.menu_settings:
			// The test is strictly greater than HONEYCOMB, so API level HONEYCOMB itself opens
			// SettingsPrefActivity.
			if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB){
				// call settings activity
				Intent inte = new Intent(getBaseContext(), SettingsActivity.class);
				startActivity(inte);
			}else{
				// call settings activity
				Intent inte = new Intent(getBaseContext(), SettingsPrefActivity.class);
				startActivity(inte);
			}
			break;
		case R.id.menu_about:
			// call about option
			CustomAlert dialogAbt = new CustomAlert(MainActivity.this, "About");
			dialogAbt.show();
			break;
		case R.id.menu_rate:
			// To open play store for the application page
			Intent intent = new Intent(Intent.ACTION_VIEW, 
	                Uri.parse("https://play.google.com/store/apps/details?id=in.androidapplicationdotin.bookticket"));
	        startActivity(intent);
	        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.menu_exit:
			// call exit option
			finish();
			break;
		}
		// Returns true for every item, including ids that the switch does not handle.
		return true;
	}

	@Override
	public void onClick(View view) {
		if (view == forward) {
			webView.goForward();
		} else if (view == backward) {
			webView.goBack();
		} else if (view == home) {
			// Home starts Fragment_MainActivity and finishes this activity, so Back from that
			// screen does not return here.
			Intent in = new Intent(this.getBaseContext(),Fragment_MainActivity.class);
			startActivity(in);
			this.finish();
		} else if (view == refresh) {		
			// get the shared preferences
			callSettings(MainActivity.this);
			webView.reload();	
		} else if (view == autologin) {
			// get the shared preferences
			callSettings(MainActivity.this);
			if (start.equals("IRCTC")){
				// Resetting ir to 1 lets the login script run from here. The script then raises ir
				// to 2, so the page that finishes after the submit does not submit the form a
				// second time.
				ir=1;
				// Autologin must be enabled and both fields must be longer than 3 characters;
				// otherwise an alert asks the user to complete the settings.
				if (irAutoLogin && irUserName != null && irUserName.length()>3 && irPassword!=null && irPassword.length()>3) {	
					webView.loadUrl("javascript: {" + 
							"document.getElementsByName('userName')[0].value = '"+escapeJs(irUserName)+"';" +
							"document.getElementsByName('password')[0].value = '"+escapeJs(irPassword)+"';" +
							"var frms = document.getElementsByName('LoginForm');" +
							"frms[0].submit(); };");	
					ir++;
					progress.setMessage("Auto Login Processing...");
				}else{
					alert.showAlertDialog(MainActivity.this, "Alert", "Provide all the details in settings and enable autologin, then proceed ...", true);
				}			
			}else if (start.equals("TNSTC")){
				tn=1;
				// TNSTC login runs only while the WebView's original URL is exactly the mobile
				// home page; on any other page the button does nothing.
				if (webView.getOriginalUrl().equals("https://www.tnstc.in/mobile") && tn == 1){
					if (tnAutoLogin && tnuserName != null && tnuserName.length()>3 && tnpassWord!=null && tnpassWord.length()>3) {
						webView.loadUrl("javascript: {" +
								"document.getElementsByName('username')[0].value = '"+escapeJs(tnuserName)+"';" +
								"document.getElementsByName('password')[0].value = '"+escapeJs(tnpassWord)+"';" +
								"var frms=document.getElementsByTagName('form');" +
								"frms[0].submit(); };");
						tn++;
						progress.setMessage("Auto Login Processing...");
						}else{
							alert.showAlertDialog(MainActivity.this, "Alert", "Provide all the details in settings and enable autologin, then proceed ...", true);		
						}
				}
			}
		}

	}
	
	// class to handle the page loading events of the web view
	private class CallBack extends WebViewClient {
		/**
		 * Set when a load fails, so the next page start restores the dialog's normal title and
		 * message.
		 */
		private boolean error;

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A blank page replaces the failed one. Then the dialog is cancelled and the error
			// description is shown in an alert.
			webView.loadData("<html><body><h1></h1></body></html>", "text/html", "UTF-8");
			error = true;
			progress.cancel();
			alert.showAlertDialog(MainActivity.this,"Error", description + " retry again", true);
			Log.d("Callback", errorCode + "_" + description);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.d("Callback", webView.getOriginalUrl() + "_" + webView.getUrl() + "_"+ view.getTitle());
			// Without a mobile or Wi-Fi connection, the dialog shows a notice and the activity
			// finishes.
			if (isNetworkAvailable()){
				progress.show();
				if (error){
					progress.setTitle("Wait");
					progress.setMessage("Loading...");
					error=false;
				}
			}else{
				progress.setMessage("Network connection unavailable...");
				progress.show();
				finish();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning the default result keeps link navigation inside this WebView.
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The dialog is dismissed first. If a login script is injected below, its message
			// changes to "Auto Login Processing...", which the next onPageStarted shows.
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
			}
			// While a counter is still 1, auto-login runs after each finished page, using
			// preferences re-read here. The early return keeps the "Auto Login Processing..."
			// message for the next page start.
			if (sharedPref != null){
				// get the shared preferences
				callSettings(MainActivity.this);
				if (start.equals("IRCTC") && ir==1) {
					if (irAutoLogin && irUserName != null && irUserName.length()>3 && irPassword!=null && irPassword.length()>3) {
						webView.loadUrl("javascript: {" +
								"document.getElementsByName('userName')[0].value = '"+escapeJs(irUserName)+"';" +
								"document.getElementsByName('password')[0].value = '"+escapeJs(irPassword)+"';" +
								"var frms = document.getElementsByName('LoginForm');" +
								"frms[0].submit(); };");
						ir++;
						progress.setMessage("Auto Login Processing...");
						return;
					}
				} else if (start.equals("TNSTC") && webView.getOriginalUrl().equals("https://www.tnstc.in/mobile") && tn == 1) {
					if (tnAutoLogin && tnuserName != null && tnuserName.length()>3 && tnpassWord!=null && tnpassWord.length()>3) {
						webView.loadUrl("javascript: {" +
								"document.getElementsByName('username')[0].value = '"+escapeJs(tnuserName)+"';" +
								"document.getElementsByName('password')[0].value = '"+escapeJs(tnpassWord)+"';" +
								"var frms=document.getElementsByTagName('form');" +
								"frms[0].submit(); };");
						tn++;
						progress.setMessage("Auto Login Processing...");
						return;
					}
				}
			}
			// Once either counter has moved past 1, the message goes back to "Loading..." for
			// later page loads. The counters are not reset here, so no further automatic login
			// happens until the button sets them back to 1.
			if(tn!=1 || ir!=1){
				progress.setMessage("Loading...");
			}
		}
	}
}
