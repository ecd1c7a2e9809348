/*
 * Checks the home list's order and dates and what a tap on a row does. The second test moves two
 * of the static event calendars a year ahead to show that upcoming events come first, and it
 * restores them afterwards.
 */
package ch.smaps.slowapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ch.smaps.slowapp.tools.ISlowApp;
import ch.smaps.slowapp.tools.SlowAppSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Renders each adapter position as "name date", so one list comparison checks both the order
	 * and the texts.
	 */
	private static List<String> rows(HomeActivity home) {
		ListView list = home.findViewById(R.id.listview);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.slowup_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.slowup_date)).getText());
		}
		return rows;
	}

	@Test
	public void listsPastEventsByDateWithTheirNextDateAndOpensTheTappedOne() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

		// With every event in the past, the rows are sorted by date, and each shows a date with a
		// 2017 year.
		assertEquals(List.of("Ticino 23.04.2017", "Solothurn-Buechib\u00e4rg 28.05.2017", "Valais 04.06.2017",
				"Brugg Regio 13.08.2017", "Bodensee Schweiz 27.08.2017", "Emmental-Oberaargau 10.09.2017"), rows(home));

		ListView list = home.findViewById(R.id.listview);
		// Position 3 is Brugg Regio in the order above, so the session must hold SU_BR and the web
		// screen must be started.
		shadowOf(list).performItemClick(3);
		assertEquals(ISlowApp.SU_BR, ((SlowAppSession) home.getApplication()).getSlowUpSelected());
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void upcomingEventsComeFirstWithTheirOwnDate() {
		// The event dates are shared calendars: two are moved a year ahead for this test.
		int brYear = ISlowApp.BR_DATE.get(Calendar.YEAR);
		int eoYear = ISlowApp.EO_DATE.get(Calendar.YEAR);
		// The current year plus one is always in the future, whatever day the test runs.
		int next = new GregorianCalendar().get(Calendar.YEAR) + 1;
		ISlowApp.BR_DATE.set(Calendar.YEAR, next);
		ISlowApp.EO_DATE.set(Calendar.YEAR, next);
		try {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

			// Brugg now reads 07.08 rather than 13.08.2017 from the first test, so an upcoming
			// event's row takes its date from its calendar. The two moved events lead in date
			// order and the past ones follow.
			assertEquals(List.of("Brugg Regio 07.08." + next, "Emmental-Oberaargau 11.09." + next,
					"Ticino 23.04.2017", "Solothurn-Buechib\u00e4rg 28.05.2017", "Valais 04.06.2017",
					"Bodensee Schweiz 27.08.2017"), rows(home));
		} finally {
			// The calendars are static, so without this restore later tests in the same run would
			// see the moved years.
			ISlowApp.BR_DATE.set(Calendar.YEAR, brYear);
			ISlowApp.EO_DATE.set(Calendar.YEAR, eoYear);
		}
	}
}
