/*
 * Shows event pages in a WebView and sends special links out to other screens or apps. onCreate
 * sets up the view. onResume then picks what to load: first a URL restored from saved state, then
 * a village URL held in the application session, then a fixed page for the selected event index.
 * onSaveInstanceState stores the current URL that the next onResume reads back once.
 * MyWebViewClient sets the action bar title after each page and decides which links stay inside
 * the WebView.
 */
package ch.smaps.slowapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ch.smaps.slowapp.tools.ISlowApp;
import ch.smaps.slowapp.tools.SlowAppSession;

public class WebActivity extends AbstractSlowAppActivity {
	private SlowAppWebView view;
	/**
	 * Kept from onCreate only so onResume can restore the URL. It is nulled after that first use,
	 * so later resumes read the session instead.
	 */
	private Bundle savedInstanceState;
	/**
	 * Assigned in onResume only on the session branch, when there is no saved state to restore.
	 */
	private SlowAppSession session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		setContentView(R.layout.web_layout);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		view = (SlowAppWebView) findViewById(R.id.webview);
		view.setWebChromeClient(new WebChromeClient());
		view.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		// Routes page-finished events and link clicks through MyWebViewClient below.
		view.setWebViewClient(new MyWebViewClient());
		view.getSettings().setJavaScriptEnabled(true);
		view.getSettings().setDomStorageEnabled(true);
		view.getSettings().setAppCacheEnabled(true);
		// The application cache lives under the app's own cache directory.
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		view.getSettings().setAppCachePath(appCachePath);
		view.getSettings().setAllowFileAccess(true);
		view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		view.setVerticalScrollBarEnabled(false);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Holds the bundle from onCreate; when present, the URL saved in onSaveInstanceState is
		// reloaded once instead of one picked from the session.
		if (savedInstanceState != null) {
			view.loadUrl(savedInstanceState.getString(ISlowApp.CURRENT_URL));
			savedInstanceState = null;
		} else {
			session = ((SlowAppSession) getApplication());
			// A negative index means no event is selected. Then nothing is loaded and the view is
			// not brought to front.
			if (session.getSlowUpSelected() > -1) {
				// A non-empty village URL wins over the event page and is used up. It is reset to
				// "" so the next resume falls back to the event page. The session must return a
				// non-null string here.
				if (!session.getVillageSelected().equalsIgnoreCase("")) {
					String url = session.getVillageSelected();
					view.loadUrl(url);
					session.setVillageSelected("");
				} else {
					switch (session.getSlowUpSelected()) {
					case ISlowApp.SU_SOB:
						view.loadUrl("http://www.routeguide.example/web2/slowup_sob/index.html");
						break;
					case ISlowApp.SU_EO:
						view.loadUrl("http://www.routeguide.example/web2/slowup_eo/index.html");
						break;
					case ISlowApp.SU_TI:
						view.loadUrl("http://www.routeguide.example/web2/slowup_ti/index.html");
						break;
					case ISlowApp.SU_VS:
						view.loadUrl("http://www.routeguide.example/web2/slowup_vs_and/index.html");
						break;
					case ISlowApp.SU_SH:
						view.loadUrl("http://www.routeguide.example/web2/slowup_sh/index.html");
						break;
					// For these two indices the WebView keeps whatever it showed before, yet is
					// still brought to front below.
					case 8:
					case 17:
						// No page is loaded for these
						break;
					case ISlowApp.SU_BR:
						view.loadUrl("http://www.routeguide.example/web2/slowup_br/index.html");
						break;
					case ISlowApp.SU_BS:
						view.loadUrl("http://www.routeguide.example/web2/slowup_bs/index.html");
						break;
					// Any other index of zero or above gets this fallback page.
					default:
						view.loadUrl("http://www.blick.ch/");
					}
				}

				view.bringToFront();
			}
		}
	}

	// This method is called once the menu is selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		// Handle item selection
		switch (item.getItemId()) {
		// Up button: with no URL yet, or on a page ending in index.html such as the event start
		// pages above, it opens HomeActivity. Otherwise it calls the page's goBack() script, so
		// in-page navigation is undone first.
		case android.R.id.home:
			String currentUrl = view.getUrl();
			if (currentUrl == null || currentUrl.endsWith("index.html")) {
				startActivity(new Intent(getBaseContext(), HomeActivity.class));
			} else {
				view.loadUrl("javascript:goBack();");
			}
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// getUrl may be null if nothing has loaded; the value is stored as it is.
		outState.putString(ISlowApp.CURRENT_URL, view.getUrl());
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Passing true also deletes disk-cached files, after every finished page.
			view.clearCache(true);
			getActionBar().setTitle(view.getTitle());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returns false only for the routeguide site, which the WebView loads itself; the
			// other links are handed to an intent.
			if (url.startsWith("sac://openmap")) {
				startActivity(new Intent(getBaseContext(), GMapActivity.class));
			} else if (url.startsWith("sac://openroute")) {
				String routeIdx = url.replace("sac://openroute?slowup=", "");

				Intent i = new Intent(android.content.Intent.ACTION_VIEW);

				i.setData(Uri.parse(getRouteCmd(routeIdx)));
				startActivity(i);
			} else if (url.endsWith("pdf")) {
				Intent i = new Intent(android.content.Intent.ACTION_VIEW);
				i.setType("application/pdf");
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.setData(Uri
						.parse("https://docs.google.com/gview?embedded=true&url="
								+ url));
				startActivity(i);
			} else if (url.startsWith("http://www.routeguide.example")) {
				return false;
			} else {
				Intent i = new Intent(android.content.Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}

			return true;
		}

		/**
		 * Parses the index and returns a map-directions URL with a fixed destination town, e.g.
		 * "8" gives Delsberg. Indices not listed get the default destination.
		 */
		private String getRouteCmd(String routeIdx) {
			String s;
			switch (Integer.parseInt(routeIdx)) {
			case ISlowApp.SU_SOB:
				s = "http://maps.google.com/maps?daddr=Solothurn";
				break;
			case ISlowApp.SU_EO:
				s = "http://maps.google.com/maps?daddr=Sumiswald";
				break;
			case ISlowApp.SU_TI:
				s = "http://maps.google.com/maps?daddr=Locarno";
				break;
			case ISlowApp.SU_VS:
				s = "http://maps.google.com/maps?daddr=Sion";
				break;
			case 8:
				s = "http://maps.google.com/maps?daddr=Delsberg";
				break;
			case ISlowApp.SU_BR:
				s = "http://maps.google.com/maps?daddr=Brugg";
				break;
			case ISlowApp.SU_BS:
				s = "http://maps.google.com/maps?daddr=Romanshorn";
				break;
			case 17:
				s = "http://maps.google.com/maps?daddr=Schmerikon";
				break;
			default:
				s = "http://maps.google.com/maps?daddr=Schnottwil";
			}
			return s;
		}
	}

}
