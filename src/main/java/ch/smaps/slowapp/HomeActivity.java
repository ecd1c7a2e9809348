/*
 * Runs the start screen, which lists the events and shows push messages. On each resume it clears
 * the session's event selection, builds and orders the event list, stores it in the session and
 * binds a copy to the list view. Tapping a row selects that event in the session and opens
 * WebActivity. A receiver registered in onCreate and removed in onDestroy turns GCMIntentService
 * broadcasts into a popup.
 */
package ch.smaps.slowapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import ch.smaps.slowapp.data.SlowUpInstance;
import ch.smaps.slowapp.data.SlowUpRowAdapter;
import ch.smaps.slowapp.tools.ISlowApp;
import ch.smaps.slowapp.tools.SlowAppSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class HomeActivity extends AbstractSlowAppActivity {

    private ArrayList<SlowUpInstance> slowUpArray;
    private SlowAppSession session;
    /**
     * Extras of the launching intent, captured once in onCreate.
     */
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        // Only broadcasters holding C2D_MESSAGE can reach this receiver; registration in onCreate
        // is paired with the unregister in onDestroy.
        registerReceiver(mHandleMessageReceiver, new IntentFilter(GCMIntentService.DISPLAY_MESSAGE_ACTION),
                Manifest.permission.C2D_MESSAGE, null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The layout is set again on every resume, so the list view is rebuilt each time the
        // screen returns.
        setContentView(R.layout.home_layout);
        session = (SlowAppSession) getApplication();

        // Resetting to -1 makes the map and other screens behave as the country overview until a
        // row is tapped.
        session.setSlowUpSelected(-1);
        session.setActiveSlowUpArray(prepareActiveSlowUpList());
        final ListView slowUpList = (ListView) findViewById(R.id.listview);

        // ArrayList.clone copies the list but shares the SlowUpInstance objects with the session's
        // list.
        slowUpArray = (ArrayList<SlowUpInstance>) session.getActiveSlowUpArray().clone();
        SlowUpRowAdapter adapter = new SlowUpRowAdapter(this, R.layout.slowup_row_layout, slowUpArray);
        slowUpList.setAdapter(adapter);

        // filtering!
        slowUpList.setTextFilterEnabled(true);

        slowUpList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                // The row's item supplies the event index that WebActivity and GMapActivity later
                // read from the session.
                SlowUpInstance slowUpInst = (SlowUpInstance) slowUpList.getItemAtPosition(i);
                session.setSlowUpSelected(slowUpInst.getSlowUpIndex());
                startActivity(new Intent(getBaseContext(), WebActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mHandleMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved state records that this is no longer the first start.
        savedInstanceState.putBoolean(ISlowApp.FIRST_START, false);
    }

    /**
     * Builds the six listed events and orders them by SlowUpInstance's compareTo. Then it moves
     * past events to the end. Only leading items are checked: the loop stops at the first event
     * not before now, so this relies on the sort putting past events first. Example: the order
     * [P1, P2, F1, F2] gives idx 1, removes index 0 twice, then appends P1 and P2, which yields
     * [F1, F2, P1, P2] with P1 and P2 inactive.
     */
    private ArrayList<SlowUpInstance> prepareActiveSlowUpList() {
        ArrayList<SlowUpInstance> slowUpArray = new ArrayList<SlowUpInstance>();
        SlowUpInstance tempSlowUp = new SlowUpInstance(true, ISlowApp.SOB_BTN_TXT, ISlowApp.SOB_DATE,
                ISlowApp.SOB_NEXT_DATE, ISlowApp.SU_SOB, "http://www.rideguide.example/web2/slowup_sob/index.html",
                ISlowApp.SOB_VIEW_LAT, ISlowApp.SOB_VIEW_LONG, ISlowApp.SOB_PATH);
        slowUpArray.add(tempSlowUp);

        tempSlowUp = new SlowUpInstance(true, ISlowApp.EO_BTN_TXT, ISlowApp.EO_DATE, ISlowApp.EO_NEXT_DATE,
                ISlowApp.SU_EO, "http://www.rideguide.example/web2/slowup_eo/index.html", ISlowApp.EO_VIEW_LAT,
                ISlowApp.EO_VIEW_LONG, ISlowApp.EO_PATH);
        slowUpArray.add(tempSlowUp);

        tempSlowUp = new SlowUpInstance(true, ISlowApp.TI_BTN_TXT, ISlowApp.TI_DATE, ISlowApp.TI_NEXT_DATE,
                ISlowApp.SU_TI, "http://www.rideguide.example/web2/slowup_ti/index.html", ISlowApp.TI_VIEW_LAT,
                ISlowApp.TI_VIEW_LONG, ISlowApp.TI_PATH);
        slowUpArray.add(tempSlowUp);

        tempSlowUp = new SlowUpInstance(true, ISlowApp.VS_BTN_TXT, ISlowApp.VS_DATE, ISlowApp.VS_NEXT_DATE,
                ISlowApp.SU_VS, "http://www.rideguide.example/web2/slowup_vs_and/index.html", ISlowApp.VS_VIEW_LAT,
                ISlowApp.VS_VIEW_LONG, ISlowApp.VS_PATH);
        slowUpArray.add(tempSlowUp);

        tempSlowUp = new SlowUpInstance(true, ISlowApp.BR_BTN_TXT, ISlowApp.BR_DATE, ISlowApp.BR_NEXT_DATE,
                ISlowApp.SU_BR, "http://www.rideguide.example/web2/slowup_br/index.html", ISlowApp.BR_VIEW_LAT,
                ISlowApp.BR_VIEW_LONG, ISlowApp.BR_PATH);
        slowUpArray.add(tempSlowUp);

        tempSlowUp = new SlowUpInstance(true, ISlowApp.BS_BTN_TXT, ISlowApp.BS_DATE, ISlowApp.BS_NEXT_DATE,
                ISlowApp.SU_BS, "http://www.rideguide.example/web2/slowup_bs/index.html", ISlowApp.BS_VIEW_LAT,
                ISlowApp.BS_VIEW_LONG, ISlowApp.BS_PATH);
        slowUpArray.add(tempSlowUp);

        Collections.sort(slowUpArray);

        Iterator<SlowUpInstance> slowUpIterator = slowUpArray.iterator();
        SlowUpInstance slowUpItem;
        GregorianCalendar now = new GregorianCalendar();
        int idx = -1;
        List<SlowUpInstance> slowUpHelperArray = new ArrayList<SlowUpInstance>();
        // past events are moved to the end of the list and marked inactive
        while (slowUpIterator.hasNext()) {
            slowUpItem = slowUpIterator.next();
            // Compares each event's date with the current time taken once above.
            if (slowUpItem.getSlowUpDate().before(now)) {
                idx++;
                slowUpItem.setSlowUpActive(false);
                slowUpHelperArray.add(slowUpItem);
            } else {
                break;
            }
        }
        // Removes idx + 1 items from the front, the same count that was collected; with idx -1
        // nothing is removed.
        for (int i = 0; i <= idx; i++) {
            slowUpArray.remove(0);
        }
        slowUpArray.addAll(slowUpHelperArray);
        return slowUpArray;
    }

    /**
     * Receiving push messages
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the message text set by GCMIntentService.displayMessage.
            String newMessage = intent.getExtras().getString(GCMIntentService.EXTRA_MESSAGE);
            showPushMsg(newMessage, context);
        }
    };

    /**
     * Inflates the popup layout, wires its dismiss button and shows it centred over the home view.
     */
    private void showPushMsg(String message, Context c) {
        // Inflate the pop up view
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View pushMsgView = layoutInflater.inflate(R.layout.pushmsg_layout, null);
        final PopupWindow popupWindow = new PopupWindow(pushMsgView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Button btnDismiss = (Button) pushMsgView.findViewById(R.id.dismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Showing is posted to the home view, so it runs after that view is attached and can
        // anchor the window.
        findViewById(R.id.home).post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation((View) findViewById(R.id.home), Gravity.CENTER, 0, 0);
            }
        });
        TextView tv = (TextView) pushMsgView.findViewById(R.id.pushmsg);
        // The text is set after the post call but before the posted Runnable runs on the main
        // thread.
        tv.setText(message);
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity.
        moveTaskToBack(true);
    }

}
