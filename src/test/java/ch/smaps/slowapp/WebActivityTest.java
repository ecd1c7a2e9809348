/*
 * Covers what WebActivity loads and where its links go. The URL comes from the session: a selected
 * village once, then the selected event, and after recreation the saved URL once. Up runs the
 * page's own goBack() on a village page and starts Home on an event page. The WebViewClient keeps
 * route-guide links in the view and sends app links, PDFs and other sites to other screens.
 */
package ch.smaps.slowapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ch.smaps.slowapp.tools.SlowAppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	private static final String EO_PAGE = "http://www.routeguide.example/web2/slowup_eo/index.html";
	private static final String VILLAGE = "http://www.routeguide.example/web2/slowup_eo/huttwil.html";

	private static SlowAppSession session() {
		return (SlowAppSession) RuntimeEnvironment.getApplication();
	}

	private static ShadowWebView web(WebActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webview));
	}

	@Test
	public void loadsTheSelectedEventOrOnceTheVillageAndGoesUp() {
		// Event 1 is Emmental-Oberaargau, whose page is EO_PAGE; the village below takes
		// precedence on the first load.
		session().setSlowUpSelected(1);
		session().setVillageSelected(VILLAGE);
		ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class).setup();
		WebActivity activity = controller.get();
		assertEquals(VILLAGE, web(activity).getLastLoadedUrl());

		WebView view = activity.findViewById(R.id.webview);
		web(activity).getWebViewClient().onPageFinished(view, VILLAGE);
		// A finished page puts the page's title in the action bar.
		assertEquals(view.getTitle(), activity.getActionBar().getTitle());

		// Up from a village page runs the page's own goBack().
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals("javascript:goBack();", web(activity).getLastLoadedUrl());

		// The village is used once: the next resume loads the event page.
		controller.pause().resume();
		// The village was cleared after its single use, so the event page of selection 1 loads.
		assertEquals(EO_PAGE, web(activity).getLastLoadedUrl());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(HomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// After recreation the saved URL is loaded once more, whatever the session holds.
		session().setSlowUpSelected(14);
		// The state saved before recreation holds EO_PAGE, which wins over the new selection 14.
		WebActivity recreated = controller.recreate().get();
		assertEquals(EO_PAGE, web(recreated).getLastLoadedUrl());
		// Only once: later resumes load the session's event.
		controller.pause().resume();
		// Selection 14 gives the slowup_bs page.
		assertEquals("http://www.routeguide.example/web2/slowup_bs/index.html", web(recreated).getLastLoadedUrl());
	}

	@Test
	public void linksOpenTheMapRouteDocsViewerOrBrowser() {
		session().setSlowUpSelected(2);
		WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
		WebView view = activity.findViewById(R.id.webview);
		WebViewClient client = web(activity).getWebViewClient();
		ShadowActivity shadow = shadowOf(activity);

		// App links use the sac scheme, and openmap starts the map screen.
		assertTrue(client.shouldOverrideUrlLoading(view, "sac://openmap"));
		assertEquals(GMapActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		assertTrue(client.shouldOverrideUrlLoading(view, "sac://openroute?slowup=12"));
		Intent route = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// slowup=12 gives a route to Brugg, even though event 2 is selected, so the route follows
		// the link rather than the session.
		assertEquals("http://maps.google.com/maps?daddr=Brugg", route.getDataString());

		assertTrue(client.shouldOverrideUrlLoading(view, "http://www.example.org/plan.pdf"));
		// A PDF link opens in the Google Docs viewer with the PDF's URL added after url=.
		assertEquals("https://docs.google.com/gview?embedded=true&url=http://www.example.org/plan.pdf",
				shadow.getNextStartedActivity().getDataString());

		// A route-guide page, even one of another event, returns false, so the WebView loads it
		// itself and starts nothing.
		assertFalse(client.shouldOverrideUrlLoading(view, VILLAGE));
		assertNull(shadow.getNextStartedActivity());

		assertTrue(client.shouldOverrideUrlLoading(view, "http://www.example.org/"));
		Intent other = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, other.getAction());
		// Any other site is handed to a browser with ACTION_VIEW.
		assertEquals("http://www.example.org/", other.getDataString());
	}
}
