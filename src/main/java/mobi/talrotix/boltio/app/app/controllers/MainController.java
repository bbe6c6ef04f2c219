/*
 * Static hub between the main activity, the two market fetch commands and the file cache.
 * askMarketData loads today's prices from cache or the network and always requests tomorrow's; the
 * two handle methods parse replies into PublicMarket objects, cache them under the market's own
 * date string, set the selected hour to the current hour and refresh the activity's pager.
 * appliances and hourPrice then turn the current market and hour into string maps keyed by view
 * variable names. All state is static, so setMainActivity must run before any other call.
 */
package mobi.talrotix.boltio.app.app.controllers;

import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import mobi.talrotix.boltio.app.app.AppConfig;
import mobi.talrotix.boltio.app.app.activities.MainActivity;
import mobi.talrotix.boltio.app.app.async.CheckMarketAsyncCommand;
import mobi.talrotix.boltio.app.app.async.CheckTomorrowMarketAsyncCommand;
import mobi.talrotix.boltio.app.app.models.Market;
import mobi.talrotix.boltio.app.app.models.PublicMarket;
import mobi.talrotix.boltio.app.core.http.HttpUtil;

/**
 * Estructura que pide y obtiene la información para la actividad principal de la
 * aplicación.
 */

public class MainController {

	/**
	 * Most methods read this field directly, so calling them before setMainActivity throws
	 * NullPointerException.
	 */
	private static MainActivity activity;
	/**
	 * Null until the first successful handleJsonString; both view builders check for that.
	 */
	private static Market market;
	private static Market tomorrowMarket;
	public static int selectedHour = 0;
	public static int selectedTomorrowHour = 0;

	public static void setMainActivity(MainActivity act) {
		MainController.activity = act;
	}

	private static MainActivity getActivity() {
		if (activity == null) {
			throw new NullPointerException();
		}

		return MainController.activity;
	}

	public static Market getCurrentMarket() {
		return MainController.market;
	}

	public static void askMarketData() {

		Date today = new Date();
		// 24 * 60 * 60 * 1000 is 86,400,000, well inside int range, so the product does not
		// overflow before it is added to the long time.
		Date tomorrow = new Date(today.getTime() + 24 * 60 * 60 * 1000);

		// Two formats: dd-MM-yyyy names cache files, yyyyMMdd fills the request URL.
		SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.MARKET_DATEFORMAT);
		String todayString = sdf.format(today);
		String tomorrowString = sdf.format(tomorrow);
		AppConfig.log(todayString);
		AppConfig.log(tomorrowString);

		SimpleDateFormat sdfEsios = new SimpleDateFormat(AppConfig.ESIOS_MARKET_DATEFORMAT);

		// Hits only if PublicMarket.getDateAsString, which names the files written in
		// handleJsonString, yields the same dd-MM-yyyy form as todayString.
		String jsonString = FilesController.getCachedMarkedData(MainController.activity, todayString);
		AppConfig.log(tomorrowString);
		AppConfig.log(jsonString);

		// Reference comparison works because a cache miss returns the AppConfig.EMPTY_STRING
		// object itself.
		if (jsonString != AppConfig.EMPTY_STRING) {
			AppConfig.log("CACHED");
			MainController.handleJsonString(jsonString);
		} else {
			AppConfig.log("ASK ESIOS");

			String dateEsiosDateformat = sdfEsios.format(today);
			CheckMarketAsyncCommand.execute(MainController.activity, dateEsiosDateformat);
		}

		// Tomorrow's prices are fetched on every call, whether or not today's came from cache; no
		// cached file for tomorrow is checked first.
		CheckTomorrowMarketAsyncCommand.execute(MainController.activity, sdfEsios.format(tomorrow));
	}

	public static void handleJsonString(String jsonString) {
		// Receives cached JSON from askMarketData or the network reply from the command, where
		// HttpUtil.EMPTY_REPONSE leads to the retry dialog; any other text goes to Gson, which
		// throws on malformed JSON.
		if (!jsonString.equals(HttpUtil.EMPTY_REPONSE)) {
			Gson gson = new Gson();
			JsonObject jsonObject = gson.fromJson(jsonString, JsonObject.class);
			MainController.market = new PublicMarket(jsonObject);

			// On the cached path this writes the text just read back under the market's own date
			// string.
			FilesController.cacheMarketData(MainController.activity, MainController.market.getDateAsString(), jsonString);

			// Every successful load resets the selected hour to the current hour, replacing any
			// hour chosen before.
			String currentHour = (String) DateFormat.format("k", new Date());
			MainController.handleHour(currentHour);
		} else {
			MainController.activity.showDialog();
		}
	}

	public static void handleTomorrowJsonString(String jsonString) {
		// A marker or empty reply is ignored with no dialog, keeping any previous tomorrowMarket.
		if (!jsonString.equals(HttpUtil.EMPTY_REPONSE) && !jsonString.equals("")) {
			Gson gson = new Gson();
			JsonObject jsonObject = gson.fromJson(jsonString, JsonObject.class);
			MainController.tomorrowMarket = new PublicMarket(jsonObject);

			FilesController.cacheMarketData(MainController.activity, MainController.tomorrowMarket.getDateAsString(), jsonString);

			String currentHour = (String) DateFormat.format("k", new Date());
			MainController.handleTomorrowHour(currentHour);
		}
	}

	public static void handleHour(String hour) {
		// Integer.parseInt throws NumberFormatException on non-numeric text; the callers pass the
		// output of the k hour pattern.
		setSelectedHour(Integer.parseInt(hour));
	}

	public static void handleTomorrowHour(String hour) {
		setSelectedTomorrowHour(Integer.parseInt(hour));
	}

	private static String getSelectedHourAsString() {
		return getHourAsString(getSelectedHourAsInt());
	}

	/**
	 * Zero-pads to two digits and returns an empty string outside 0 to 23, e.g. 7 gives 07, 23
	 * gives 23, and -1 or 24 give an empty label, which is how hourPrice blanks neighbours past
	 * either end of the day.
	 */
	private static String getHourAsString(int selectedInt) {
		String selectedHourString = "";

		if (selectedInt >= 0 && selectedInt <= 23) {
			selectedHourString = String.valueOf(selectedInt);

			if (selectedHourString.length() == 1) {
				selectedHourString = "0" + selectedHourString;
			}
		}

		return selectedHourString;
	}

	public static int getSelectedHourAsInt() {
		return MainController.selectedHour;
	}

	private static void setSelectedHour(int hour) {
		MainController.selectedHour = hour;
		// Each hour change refreshes the whole pager so its pages rebuild from the new value.
		MainController.activity.refreshViewPager();
	}

	private static void setSelectedTomorrowHour(int hour) {
		MainController.selectedTomorrowHour = hour;
		MainController.activity.refreshViewPager();
	}

	/**
	 * Keys run HOUR_00 to HOUR_23 with zero-padded suffixes, while hourPrice uses HOUR_0 to
	 * HOUR_23, so the two maps name hours below 10 differently; with no market the map is empty.
	 */
	public static HashMap<String, String> appliances() {
		HashMap<String, String> viewVars = new HashMap<String, String>();

		if (MainController.market != null) {
			viewVars.put("HOUR_PRICE_TITLE", "COSTE");
			viewVars.put("HOUR", MainController.getSelectedHourAsString());
			viewVars.put("NEAREST_LABEL", MainController.market.getSpanishDaynameOfDate());

			for (int idx = 0; idx < 24; idx++) {
				String hourString = String.valueOf(idx);
				if (hourString.length() == 1) {
					hourString = "0" + hourString;
				}
				viewVars.put("HOUR_" + hourString, MainController.market.findPriceByHourAsString(idx));
			}
		}

		return viewVars;
	}

	/**
	 * Este método devuelve las variables necesarias para rellenar la vista
	 * hora-precio según la hora seleccionada.
	 */
	public static HashMap<String, String> hourPrice() {

		HashMap<String, String> viewVars = new HashMap<String, String>();

		// Stays 0 when no market is loaded, since HOUR and PRICE are set after the null check.
		String price = "0";
		// Offsets from the selected hour; at hour 1 they give -1, 0, 2 and 3, and getHourAsString
		// turns the -1 label into an empty string.
		int[] hoursAround = { -2, -1, 1, 2 };
		String[] hoursAroundStr = { "", "", "", "" };
		String[] pricesAround = { "", "", "", "" };

		if (MainController.market != null) {
			int hour = MainController.getSelectedHourAsInt();
			price = MainController.market.findPriceByHourAsString(MainController.getSelectedHourAsInt());
			int tmpInt = 0;

			for (int idx = 0; idx < hoursAround.length; idx++) {
				tmpInt = hour + hoursAround[idx];
				hoursAroundStr[idx] = MainController.getHourAsString(tmpInt);
				pricesAround[idx] = MainController.market.findPriceByHourAsString(tmpInt);
			}

			viewVars.put("HOUR_PRICE_TITLE", MainController.market.getDayNameOfMarket());
			viewVars.put("NEAREST_LABEL", MainController.market.getSpanishDaynameOfDate());

			viewVars.put("HOUR_2_LESS", hoursAroundStr[0]);
			viewVars.put("HOUR_1_LESS", hoursAroundStr[1]);
			viewVars.put("HOUR_1_MORE", hoursAroundStr[2]);
			viewVars.put("HOUR_2_MORE", hoursAroundStr[3]);

			viewVars.put("PRICE_2_LESS", pricesAround[0]);
			viewVars.put("PRICE_1_LESS", pricesAround[1]);
			viewVars.put("PRICE_1_MORE", pricesAround[2]);
			viewVars.put("PRICE_2_MORE", pricesAround[3]);

			// Used as the first of three consecutive hours; the next two are its +1 and +2, whose
			// labels come out empty if they pass 23.
			int bestThreeBeginning = MainController.market.findBestThreeInARow();

			viewVars.put("CHEAPEST_1_HOUR", MainController.getHourAsString(bestThreeBeginning));
			viewVars.put("CHEAPEST_2_HOUR", MainController.getHourAsString(bestThreeBeginning + 1));
			viewVars.put("CHEAPEST_3_HOUR", MainController.getHourAsString(bestThreeBeginning + 2));

			viewVars.put("CHEAPEST_1_PRICE", MainController.market.findPriceByHourAsString(bestThreeBeginning));
			viewVars.put("CHEAPEST_2_PRICE", MainController.market.findPriceByHourAsString(bestThreeBeginning + 1));
			viewVars.put("CHEAPEST_3_PRICE", MainController.market.findPriceByHourAsString(bestThreeBeginning + 2));

			// Unpadded keys, e.g. HOUR_5 rather than HOUR_05.
			for (int idx = 0; idx < 24; idx++) {
				viewVars.put("HOUR_" + idx, MainController.market.findPriceByHourAsString(idx));
			}
		}

		viewVars.put("HOUR", MainController.getSelectedHourAsString());
		viewVars.put("PRICE", price);

		return viewVars;
	}
}
