/*
 * Hosts the wallpaper's settings screen: it loads the shared preferences, shows the current spin
 * rate and the effect flag, and writes changes straight back under the keys "spinrate" and
 * "effect". The wallpaper service below reads those same keys with the same defaults. The screen
 * also sets AdWhirl ad targeting, opens the system live wallpaper chooser, and opens an article in
 * the browser. When the activity is destroyed, it fires a one-shot HTTP GET to a counter URL on a
 * background AsyncTask.
 */
package com.galmetia.redplanet3dlivewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

public class RedPlanet3DLiveWallpaperActivity extends Activity implements AdWhirlLayout.AdWhirlInterface { 

	String no="";
	/**
	 * Holds the text result of checksu. It is reset to "" on each call and ends up as one of two
	 * messages, or stays "" if listing the directory throws.
	 */
	String checksulocation;
	
	CheckBox effectcheckbox;
	Button spinslowbutton;
	Button spinfastbutton;
	
	Button instructions;
	Button installwidget;
	WebView webview;
	TextView textview;

	AdView adViewadmob;
	/**
	 * Shared by all instances. The pattern "##0.00" always prints two decimals, so 0.4f shows as
	 * "0.40".
	 */
	static java.text.NumberFormat formatter;

	Button volumecontrol;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		formatter = new DecimalFormat("##0.00");
		// prefs and editor must be set before setupviews, because setupviews and every click
		// listener read or write through them.
		prefs= PreferenceManager.getDefaultSharedPreferences(this);
		editor=prefs.edit();

		setupviews();
	}

	public void setupviews() {
		setContentView(R.layout.main);
		
	    // 1000*60*5 = 300000 ms, so the fetched ad configuration counts as fresh for five minutes.
	    AdWhirlManager.setConfigExpireTimeout(1000*60*5);   
	    
		AdWhirlTargeting.setAge(23);
		AdWhirlTargeting.setGender(AdWhirlTargeting.Gender.MALE);
		AdWhirlTargeting.setKeywords("google gaming speedometer gps samsung microsoft apple google apps buy sell server hosting jaguar bluetooth google ads firewall investment capital cisco voice mobile tech pc tablet");	
		AdWhirlTargeting.setPostalCode("44123");
		AdWhirlTargeting.setTestMode(false);
		AdWhirlLayout adWhirlLayout = findViewById(R.id.adwhirl_layout);

		instructions=findViewById(R.id.instructions);
	
		installwidget=findViewById(R.id.installwidget);

		spinslowbutton=findViewById(R.id.spinslowbutton);
		spinfastbutton=findViewById(R.id.spinfastbutton);
		effectcheckbox=findViewById(R.id.effectcheckbox);
		textview=findViewById(R.id.textview);
		
		// The default 0.4 matches the one used by the wallpaper service, so both show the same
		// rate before anything is saved. This first display has no "Speed :" prefix, unlike the
		// button handlers.
		currentspinrate=prefs.getFloat("spinrate", 0.4f);  
		textview.setText(formatter.format(currentspinrate));

		if (prefs.getBoolean("effect", true)) {
			effectcheckbox.setChecked(true);
		} else {
			effectcheckbox.setChecked(false);
		}
		

		effectcheckbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Perform action on clicks
				if (((CheckBox) v).isChecked()) {
					// Each tap saves the checkbox's new state at once with a synchronous commit.
					// The wallpaper's update step checks this flag to decide whether the particle
					// spheres move.
					editor.putBoolean("effect", true);
					editor.commit();
				} else {
					editor.putBoolean("effect", false);
					editor.commit();
				}

			}
		});
		
		installwidget.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// The request code 0 only tags the result, which this activity does not act on.
				intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);

				startActivityForResult(intent, 0);

			}
		});

		instructions.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Uri uri = Uri.parse("http://en.wikipedia.org/wiki/Mars");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);
			}
		});
		
		
		spinslowbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The rate is reloaded from preferences rather than from the field, so the step
				// starts from the last saved value.
				currentspinrate=prefs.getFloat("spinrate", 0.4f);
				
				// The bound is tested before subtracting. From the default, one tap gives 0.4 -
				// 0.1 = 0.30, shown as "Speed :0.30". Once the stored value is no longer above
				// 0.1, the rate stays unchanged and "Min :" is shown.
				if (prefs.getFloat("spinrate", 0.4f)>0.1f) {
					currentspinrate=currentspinrate-0.1f;
					editor.putFloat("spinrate", currentspinrate);
					editor.commit();
					textview.setText("Speed :"+formatter.format(currentspinrate));			
				} else {
					textview.setText("Min :"+formatter.format(currentspinrate));					
				}

			}
		});
		

		spinfastbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				currentspinrate=prefs.getFloat("spinrate", 0.4f);
				
				// The test happens before adding 0.1, so a value just under 5 can still be raised
				// to slightly above 5. After that, each tap only shows "Max :".
				if (prefs.getFloat("spinrate", 0.4f)<5) {
					currentspinrate=currentspinrate+0.1f;
					editor.putFloat("spinrate", currentspinrate);
					editor.commit();	
					textview.setText("Speed :"+formatter.format(currentspinrate));			
				} else {
					textview.setText("Max :"+formatter.format(currentspinrate));					
				}

			}
		});

	}

	

	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	/**
	 * Inserted into the counter URL's u parameter after the literal "f".
	 */
	String apppagetag="RedPlanet3DLiveWallpaperVC2SlideMe230911";
	/**
	 * This initial value is overwritten from preferences in setupviews before it is displayed.
	 */
	float currentspinrate=0.3f;

	
	// Looks for an su binary in /system/bin
	public void checksu(){

		// Resetting to "" lets the check after the loop tell whether any line matched.
		checksulocation="";
		Process p = null;
		BufferedReader stdInput = null;
		try {

			String line;
			p = Runtime.getRuntime().exec("ls /system/bin");
			stdInput = new BufferedReader(new InputStreamReader(
					p.getInputStream()));

			while ((line = stdInput.readLine()) != null) {

				// Only an exact, whitespace-trimmed line "su" counts as a match. A name that
				// merely contains "su" does not.
				if (line.trim().equals("su")) {

					checksulocation="Root Permission found";
	
				}
			}
			if (checksulocation.equals("")) {
				checksulocation="No root permission found";
			}

		} catch (IOException e) {

		} finally {
			// The reader is closed and the process destroyed even when listing fails, so neither
			// outlives the call.
			try {
				if (stdInput != null) {
					stdInput.close();
				}
			} catch (IOException e) {
			}
			if (p != null) {
				p.destroy();
			}
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Runs after super.onDestroy(). The request goes through AsyncTask because network I/O is
		// not allowed on the main thread.
		new countertask().execute();
		
	}
	
	
	
	private class countertask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {

			URL url = null;
			HttpURLConnection uc = null;

			try {
				// Each nextInt(9) yields a digit from 0 to 8. The seventeen digits are
				// concatenated after "0." to build a random-looking sc_random value, so repeated
				// hits differ.
				int r1=new Random().nextInt(9);
				int r2=new Random().nextInt(9);
				int r3=new Random().nextInt(9);
				int r4=new Random().nextInt(9);
				int r5=new Random().nextInt(9);
				int r6=new Random().nextInt(9);
				int r7=new Random().nextInt(9);
				int r8=new Random().nextInt(9);
				int r9=new Random().nextInt(9);
				int r10=new Random().nextInt(9);
				int r11=new Random().nextInt(9);
				int r12=new Random().nextInt(9);
				int r13=new Random().nextInt(9);
				int r14=new Random().nextInt(9);
				int r15=new Random().nextInt(9);
				int r16=new Random().nextInt(9);
				int r17=new Random().nextInt(9);
				
				url = new URL(
						"http://c.statcounter.com/t.php?sc_project=YOUR_PROJECT_ID&resolution=1440&h=900&camefrom=&u=f"+apppagetag+"&t=&java=1&security=YOUR_SECURITY_CODE&sc_random=0."+r1+r2+r3+r4+r5+r6+r7+r8+r9+r10+r11+r12+r13+r14+r15+r16+r17+"&sc_snum=1&invisible=1");
				// The headers below make the request look like an ordinary desktop browser page
				// load, with no referrer and caching disabled.
				uc = (HttpURLConnection) url.openConnection();
				uc.setRequestMethod("GET");
				uc.setRequestProperty("REFERER", "");
				uc.setRequestProperty(
						"User-Agent",
						"Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20070730 SUSE/2.0.0.6-25 Firefox/2.0.0.6");
				uc.setRequestProperty(
						"Accept",
						"text/xml,application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,video/x-mng,image/png,image/jpeg,image/gif;q=0.2;q=0.1");
				uc.setRequestProperty("Accept-Language", "en-us,en;q=0.5");
				uc.setRequestProperty("Connection", "Keep-Alive");
				uc.setRequestProperty("Accept-Encoding", "gzip,deflate");
				uc.setRequestProperty("Cache-Control", "no-cache");
				uc.setRequestProperty("Accept-Charset",
						"ISO-8859-1,utf-8;q=0.7,*;q=0.7");

				uc.setDoInput(true);
				uc.setDoOutput(false);

				uc.connect();
				// The stream is opened only so the request gets sent; the response body is never
				// read, and the stream is closed at once.
				uc.getInputStream().close();

			} catch (MalformedURLException e) {
			} catch (IOException ex) {
				// I/O failures are only printed, and a malformed URL is dropped silently, so the
				// task never throws.
				System.err.println(ex);
			} finally {
				// Disconnecting in finally releases the connection whether or not the request
				// succeeded.
				if (uc != null) {
					uc.disconnect();
				}
			}

			Log.i("async task execute", "===");
			return null;
		}

		/**
		 * These match AsyncTask<Void, Void, Void>, so the framework calls them on the main thread.
		 */
		@Override
		protected void onProgressUpdate(Void... progress) {
			Log.i("async task progress", "");
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.i("async task post execute", "");
		}

	}

	
	/**
	 * The AdWhirlInterface callback. Its body is empty, so the call has no effect.
	 */
	public void adWhirlGeneric() {

	}


}
