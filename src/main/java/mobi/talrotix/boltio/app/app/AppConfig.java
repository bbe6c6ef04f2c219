/*
 * Holds app-wide constants and one logging helper: database name and version, the logging level,
 * the market request URL template with its date token and format, share text, and the date
 * patterns used by the controllers.
 */
package mobi.talrotix.boltio.app.app;

import android.util.Log;

import java.io.InputStream;

public class AppConfig {
	public static final String DATABASE_NAME = "ubicual";
	public static final int DATABASE_VERSION = 1;

	public static final int PRODUCTION = 0;
	public static final int LOG = 1;
	public static final int DEBUG = 2;
	public static int debug = DEBUG;

	public static String TAG = "BOLTIO";

	public static String ESIOS_MARKET = "http://dev.example/pvpc/getinfo.php?date=[DATE]";
	/**
	 * Token that the market commands replace in ESIOS_MARKET with a date formatted by
	 * ESIOS_MARKET_DATEFORMAT.
	 */
	public static String ESIOS_MARKET_DATE_REPLACE = "[DATE]";
	public static String ESIOS_MARKET_DATEFORMAT = "yyyyMMdd";
	public static String APP_NAME = "Boltio";
	public static String SHARE_APP_TEXT = "¿Quieres pagar menos #luz? Descárgate #Boltio y ¡empieza ya a ahorrar en tu factura! vía @sample_studio- http://short.example/share";
	public static String SHARE_APP_LINK = "https://play.google.com/store/apps/details?id=";
	/**
	 * Returned as this very object by FilesController on a cache miss, and MainController tests
	 * for it by reference, so it must stay one shared String.
	 */
	public static String EMPTY_STRING = "EMPTY";

	// DATEFORMAT MANAGEMENT
	public static String MARKET_DATEFORMAT = "dd-MM-yyyy";
	public static String NAMEDAY_DATEFORMAT = "EEEE";

	// Public methods
	public static void log(String str) {
		log(TAG, str);
	}

	/**
	 * Both overloads end here and print only when debug is LOG or DEBUG, so setting debug to
	 * PRODUCTION (0) silences every call.
	 */
	public static void log(String tag, String str) {
		if (debug >= LOG) {
			Log.i(tag, str);
		}
	}

	public static void getBitmapFromStream(InputStream st) {

	}

	public static String getAppExternalStorageDirectory() {
		return "";
	}
}
