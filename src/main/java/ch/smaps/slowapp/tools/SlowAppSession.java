/*
 * Application subclass that keeps app-wide state for the running process: the selected slowUp
 * number, the selected village name and the list of active SlowUpInstance objects. The state
 * starts as -1, an empty string and an empty list each time the process starts. The list getter
 * returns the field itself, so changes made by callers change the session state.
 */
package ch.smaps.slowapp.tools;

import android.app.Application;

import ch.smaps.slowapp.data.SlowUpInstance;

import java.util.ArrayList;

public class SlowAppSession extends Application {

	/**
	 * -1 matches GMapHelper's whole-country selection.
	 */
	private int slowUpSelected = -1;
	private String villageSelected = "";
	private ArrayList<SlowUpInstance> activeSlowUpArray = new ArrayList<SlowUpInstance>();
	
	public int getSlowUpSelected() {
		return slowUpSelected;
	}
	public void setSlowUpSelected(int slowUpSelected) {
		this.slowUpSelected = slowUpSelected;
	}
	public String getVillageSelected() {
		return villageSelected;
	}
	public void setVillageSelected(String villageSelected) {
		this.villageSelected = villageSelected;
	}
	public ArrayList<SlowUpInstance> getActiveSlowUpArray() {
		return activeSlowUpArray;
	}
	public void setActiveSlowUpArray(ArrayList<SlowUpInstance> activeSlowUpArray) {
		this.activeSlowUpArray = activeSlowUpArray;
	}
}
