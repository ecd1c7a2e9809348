/*
 * Holds one event entry: active flag, display text, event date and next date, index, URL,
 * coordinates and a path. Every field can be changed after construction through its setter.
 * compareTo orders entries by the event date, so sorting a list makes it chronological.
 */
package ch.smaps.slowapp.data;

import java.util.GregorianCalendar;

public class SlowUpInstance implements Comparable<SlowUpInstance>{
	/**
	 * Decides which of the two dates SlowUpRowAdapter shows for this entry.
	 */
	private boolean slowUpActive;
	private String slowUpText;
	private GregorianCalendar slowUpDate;
	private GregorianCalendar slowUpNextDate;
	private int slowUpIndex;
	private String slowUpUrl;
	private double slowUpLat;
	private double slowUpLng;
	private String slowUpPath;



	/**
	 * Stores every argument as given. The calendars are shared with the caller, not copied.
	 */
	public SlowUpInstance(
			boolean slowUpActive,
			String slowUpText,
			GregorianCalendar slowUpDate,
			GregorianCalendar slowUpNextDate,
			int slowUpIndex,
			String slowUpUrl, 
			double slowUpLat, 
			double slowUpLng,
			String slowUpPath) {
		super();
		this.slowUpActive=slowUpActive;
		this.slowUpText=slowUpText;
		this.slowUpDate=slowUpDate;
		this.slowUpNextDate=slowUpNextDate;
		this.slowUpIndex=slowUpIndex;
		this.slowUpUrl=slowUpUrl;
		this.slowUpLat=slowUpLat;
		this.slowUpLng=slowUpLng;
		this.slowUpPath=slowUpPath;
	}



	/**
	 * Returns 0 for equal dates, 1 if this date is later and -1 if it is earlier. Calendar.equals
	 * also compares settings such as time zone. So two calendars at the same instant but with
	 * different zones are not equal, yet neither after nor before holds, and i stays 0. A null
	 * date throws NullPointerException.
	 */
	@Override
	public int compareTo(SlowUpInstance suInstance) {
		int i = 0;
		if (this.getSlowUpDate().equals(suInstance.getSlowUpDate())) {
			return i;
		}else if (this.getSlowUpDate().after(suInstance.getSlowUpDate())) {
			i =  1;
		}else if (this.getSlowUpDate().before(suInstance.getSlowUpDate())) {
			i =  -1;
		}
		return i;
	}



	public boolean isSlowUpActive() {
		return slowUpActive;
	}



	public void setSlowUpActive(boolean slowUpActive) {
		this.slowUpActive = slowUpActive;
	}



	public String getSlowUpText() {
		return slowUpText;
	}



	public void setSlowUpText(String slowUpText) {
		this.slowUpText = slowUpText;
	}



	public GregorianCalendar getSlowUpDate() {
		return slowUpDate;
	}



	public void setSlowUpDate(GregorianCalendar slowUpDate) {
		this.slowUpDate = slowUpDate;
	}



	public GregorianCalendar getSlowUpNextDate() {
		return slowUpNextDate;
	}



	public void setSlowUpNextDate(GregorianCalendar slowUpNextDate) {
		this.slowUpNextDate = slowUpNextDate;
	}



	public int getSlowUpIndex() {
		return slowUpIndex;
	}



	public void setSlowUpIndex(int slowUpIndex) {
		this.slowUpIndex = slowUpIndex;
	}



	public String getSlowUpUrl() {
		return slowUpUrl;
	}



	public void setSlowUpUrl(String slowUpUrl) {
		this.slowUpUrl = slowUpUrl;
	}



	public double getSlowUpLat() {
		return slowUpLat;
	}



	public void setSlowUpLat(double slowUpLat) {
		this.slowUpLat = slowUpLat;
	}



	public double getSlowUpLng() {
		return slowUpLng;
	}



	public void setSlowUpLng(double slowUpLng) {
		this.slowUpLng = slowUpLng;
	}



	public String getSlowUpPath() {
		return slowUpPath;
	}



	public void setSlowUpPath(String slowUpPath) {
		this.slowUpPath = slowUpPath;
	}
}
