/*
 * A WebView with the constructor that layout inflation calls, so a layout can name it.
 */
package ch.smaps.slowapp;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of web_layout.
 */
public class SlowAppWebView extends WebView {

	public SlowAppWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
