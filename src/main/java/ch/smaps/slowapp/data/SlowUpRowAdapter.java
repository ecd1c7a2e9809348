/*
 * Turns event entries into list rows showing the event name and a date in dd.MM.yyyy form. Active
 * entries show their event date; inactive ones show their next date.
 */
package ch.smaps.slowapp.data;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ch.smaps.slowapp.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class SlowUpRowAdapter extends ArrayAdapter<SlowUpInstance> {
	Context context;
	int textViewResourceId;
	List<SlowUpInstance> slowUpList;
	/**
	 * Overwritten by each getView call, so it only ever holds the item of the last row built.
	 */
	SlowUpInstance slowUp;

	public SlowUpRowAdapter(Context context, int textViewResourceId,
			List<SlowUpInstance> slowUpList) {
		super(context, textViewResourceId, slowUpList);
		this.context = context;
		this.textViewResourceId = textViewResourceId;
		this.slowUpList = slowUpList;
	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		View v = inView;
		// A recycled row is reused as it is; only a missing one is inflated, without a parent.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = inflater.inflate(R.layout.slowup_row_layout, null);
		}

		slowUp = slowUpList.get(pos);

		((TextView) v.findViewById(R.id.slowup_name)).setTextColor(Color.BLACK);
		((TextView) v.findViewById(R.id.slowup_date)).setTextColor(Color.BLACK);
		((TextView) v.findViewById(R.id.slowup_name)).setText(slowUp
				.getSlowUpText());

		// An inactive entry must have a non-null next date, or format fails.
		if (slowUp.isSlowUpActive()) {
			((TextView) v.findViewById(R.id.slowup_date)).setText(sdf
					.format(slowUp.getSlowUpDate().getTime()));
		} else {
			((TextView) v.findViewById(R.id.slowup_date)).setText(sdf
					.format(slowUp.getSlowUpNextDate().getTime()));
		}

		return v;
	}
}
