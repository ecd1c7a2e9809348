/*
 * Holds shared constants: keys for menus, preferences and intents, the numeric slowUp identifiers,
 * and for each event a group of button text, web page URL, KML asset path, event date, next date
 * and a latitude/longitude pair. Interface fields are implicitly public static final. The SU_
 * numbers and asset paths are read by GMapHelper's switch to choose which KML file to load.
 */
package ch.smaps.slowapp.tools;

import java.util.GregorianCalendar;

public interface ISlowApp {
	String MENU_HOME = "home";
	String MENU_MAP = "map";
	String MENU_SETTINGS = "settings";
	String MENU_ABOUT = "about";
	
	String POPUP_NBR = "popup_nbr";
	
	String DEVICE_REGISTERED = "devRegistered";
	String FIRST_START= "firstOne";
	/**
	 * CURRENT_URL and INTENT_URL share the value "url", so one key string serves both uses.
	 */
	String CURRENT_URL = "url";
	
	String INTENT_URL = "url";
	
	//SlowUp numbers for the selection (activity_main).
	int SU_SOB = 0;
	/**
	 * The numbers are not contiguous but must stay distinct, since they are case labels in one
	 * switch, and -1 is reserved there for the whole-country file.
	 */
	int SU_EO = 1;
	int SU_TI = 2;
	int SU_VS = 5;
	int SU_SH = 6;

	int SU_BR = 12;//Brugg Regio
	int SU_BS = 14;//Bodensee Schweiz
	
	//Google Cloud Messaging sender id.
	String SENDER_ID = "YOUR_GCM_SENDER_ID";

	//SlowUp Solothurn-Buechibarg
	String SOB_BTN_TXT = "Solothurn-Buechib\u00e4rg";
	String SOB_URL="http://www.bike-events.example/web2/slowup_sob/index.html";
	String SOB_PATH="kml/slowup_sob.kml";
	/**
	 * GregorianCalendar months are zero-based, so 4 is the fifth month; the 23:59 time places the
	 * instant at the last minute of that day.
	 */
	GregorianCalendar SOB_DATE = new GregorianCalendar(2016, 4, 8, 23, 59);
	/**
	 * Without a time argument the instant is midnight at the start of the day.
	 */
	GregorianCalendar SOB_NEXT_DATE = new GregorianCalendar(2017,4,28);
	/**
	 * Latitude and longitude in decimal degrees.
	 */
	double SOB_VIEW_LAT = 47.154;
	double SOB_VIEW_LONG = 7.5;
	
	//SlowUp Emmental-Oberaargau
	String EO_BTN_TXT = "Emmental-Oberaargau";
	String EO_URL="http://www.bike-events.example/web2/slowup_eo/index.html";
	String EO_PATH="kml/slowup_eo.kml";
	GregorianCalendar EO_DATE = new GregorianCalendar(2016, 8, 11, 23, 59);
	GregorianCalendar EO_NEXT_DATE = new GregorianCalendar(2017,8,10);
	double EO_VIEW_LAT = 47.095;
	double EO_VIEW_LONG = 7.789879;
	
	//SlowUp Ticino
	String TI_BTN_TXT = "Ticino";
	String TI_URL="http://www.bike-events.example/web2/slowup_ti/index.html";
	String TI_PATH="kml/slowup_ti.kml";
	GregorianCalendar TI_DATE = new GregorianCalendar(2016, 3, 17, 23, 59);
	GregorianCalendar TI_NEXT_DATE = new GregorianCalendar(2017,3,23);
	double TI_VIEW_LAT = 46.163663;
	double TI_VIEW_LONG = 8.944530;
	
	//SlowUp Valais
	String VS_BTN_TXT = "Valais";
	String VS_URL="http://www.bike-events.example/web2/slowup_vs_and/index.html";
	String VS_PATH="kml/slowup_vs.kml";
	GregorianCalendar VS_DATE = new GregorianCalendar(2016, 5, 5, 23, 59);
	GregorianCalendar VS_NEXT_DATE = new GregorianCalendar(2017,5,4);
	double VS_VIEW_LAT = 46.265631;
	double VS_VIEW_LONG = 7.466889;
	
	//SlowUp Schaffhausen-Hegau
	String SH_BTN_TXT = "Schaffhausen-Hegau";
	String SH_URL="http://www.bike-events.example/web2/slowup_sh/index.html";
	String SH_PATH="kml/slowup_sh.kml";
	GregorianCalendar SH_DATE = new GregorianCalendar(2015, 5, 14, 23, 59);
	/**
	 * Same day as SH_DATE but at midnight, so it is earlier than SH_DATE by 23 hours 59 minutes.
	 */
	GregorianCalendar SH_NEXT_DATE = new GregorianCalendar(2015,5,14);	
	double SH_VIEW_LAT = 47.720849;
	double SH_VIEW_LONG = 8.716907;

	//SlowUp Brugg Regio
	String BR_BTN_TXT = "Brugg Regio";
	String BR_URL="http://www.bike-events.example/web2/slowup_br/index.html";
	String BR_PATH="kml/slowup_br.kml";
	GregorianCalendar BR_DATE = new GregorianCalendar(2016, 7, 7, 23, 59);
	GregorianCalendar BR_NEXT_DATE = new GregorianCalendar(2017,7,13);	
	double BR_VIEW_LAT = 47.482409;
	double BR_VIEW_LONG = 8.208790;

	//SlowUp Bodensee Schweiz
	String BS_BTN_TXT = "Bodensee Schweiz";
	String BS_URL="http://www.bike-events.example/web2/slowup_bs/index.html";
	String BS_PATH="kml/slowup_bs.kml";
	GregorianCalendar BS_DATE = new GregorianCalendar(2016, 7, 28, 23, 59);
	GregorianCalendar BS_NEXT_DATE = new GregorianCalendar(2017,7,27);	
	double BS_VIEW_LAT = 47.524620;
	double BS_VIEW_LONG = 9.389133;
	
	//Full Switzerland KML File
	String CH_PATH="kml/ch_all.kml";
	/**
	 * Pairs with CH_PATH, the asset GMapHelper loads for selection -1.
	 */
	double CH_VIEW_LAT = 46.818188;
	double CH_VIEW_LONG = 8.227512;
}
