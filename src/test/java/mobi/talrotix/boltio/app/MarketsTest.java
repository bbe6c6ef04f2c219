/*
 * Unit tests of the market models built from JSON. For PublicMarket they cover the hour pager, the
 * price text, the cheapest three-hour window from MainController's selected hour, and the day
 * names. WholesaleMarket is tested as parsed from a siosbi answer.
 */
package mobi.talrotix.boltio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import mobi.talrotix.boltio.app.app.controllers.MainController;
import mobi.talrotix.boltio.app.app.models.PublicMarket;
import mobi.talrotix.boltio.app.app.models.WholesaleMarket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MarketsTest {

	private static PublicMarket publicMarket(int dayOffset) {
		return new PublicMarket(JsonParser.parseString(ServedApp.json(dayOffset)).getAsJsonObject());
	}

	private static PublicMarket publicMarket(String date, String... prices) {
		// Builds the smallest public answer: a date and the "normal" price list. For example,
		// ("x", "0.1") gives {"formated-date":"x","normal":["0.1"]}.
		return new PublicMarket(JsonParser.parseString("{\"formated-date\":\"" + date + "\",\"normal\":[\"" + String.join("\",\"", prices) + "\"]}").getAsJsonObject());
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** A pager over a market's hours shows each hour with its price, paging through the day. */
	@Test
	public void hoursPagerShowsEachHourWithItsPrice() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ViewPager pager = new ViewPager(activity);
		activity.setContentView(pager);
		pager.setAdapter(publicMarket(0).getHoursAdapter());

		for (int hour = 0; hour < 24; hour++) {
			pager.setCurrentItem(hour, false);
			// Idled so the pager has laid out the pages around the current item before they are
			// searched.
			shadowOf(Looper.getMainLooper()).idle();
			String price = null;
			// The pager holds more than one page at a time, so the page is picked by its hour
			// label, which is unpadded here, e.g. "7".
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (text(pager.getChildAt(i), R.id.detail_hour_price_hour).equals(String.valueOf(hour))) {
					price = text(pager.getChildAt(i), R.id.detail_hour_price_price);
				}
			}
			assertEquals(ServedApp.PRICES[hour].substring(0, 5), price);
		}
	}

	/** A price shows with a comma, cut to five characters; a missing hour is 0, one outside the day blank. */
	@Test
	public void priceText() {
		PublicMarket market = publicMarket("01-01-2024", "0.12345", "0,12345", "0.5");

		// A dot becomes a comma and the text is cut to five characters: "0.12345" gives "0,123",
		// while the shorter "0.5" stays whole as "0,5".
		assertEquals("0,123", market.findPriceByHourAsString(0));
		assertEquals("0,123", market.findPriceByHourAsString(1));
		assertEquals("0,5", market.findPriceByHourAsString(2));
		// Hour 3 lies within the day but past the three prices given, so it reads "0,0"; hours -1
		// and 24 are outside 0 to 23 and give a blank.
		assertEquals("0,0", market.findPriceByHourAsString(3));
		assertEquals("", market.findPriceByHourAsString(-1));
		assertEquals("", market.findPriceByHourAsString(24));
	}

	/** The cheapest three hours in a row are looked for from the selected hour on, up to hours 21 to 23. */
	@Test
	public void cheapestWindowFromTheSelectedHour() {
		PublicMarket market = publicMarket(0);
		// The search reads the static selected hour, so the test sets it directly.
		MainController.selectedHour = 0;
		// From hour 0, the lowest three in a row are hours 15 to 17, at 0,0957, 0,0907 and 0,0857.
		assertEquals(15, market.findBestThreeInARow());
		MainController.selectedHour = 16;
		// From 16, the window 16 to 18 sums to 0,3671, below 17 to 19 at 0,4771; each later window
		// costs more.
		assertEquals(16, market.findBestThreeInARow());

		// A copy, so the shared served prices stay unchanged for other tests.
		String[] prices = ServedApp.PRICES.clone();
		prices[21] = prices[22] = prices[23] = "0,01";
		// No full window starts at 23, so the search ends at the window 21 to 23, which is made
		// the cheapest here.
		MainController.selectedHour = 23;
		assertEquals(21, publicMarket(ServedApp.day(0, "dd-MM-yyyy"), prices).findBestThreeInARow());
	}

	/** Day names: Hoy, Mañana or the date, and the Spanish weekday, on a device in Spanish too. */
	@Test
	@Config(qualifiers = "es-rES")
	public void dayNames() {
		assertEquals("Hoy", publicMarket(0).getDayNameOfMarket());
		assertEquals("Mañana", publicMarket(1).getDayNameOfMarket());
		assertEquals(ServedApp.day(2, "dd-MM-yyyy"), publicMarket(2).getDayNameOfMarket());
		// The fixed date falls on a Monday.
		assertEquals("Lunes", publicMarket("01-01-2024", "0.1").getSpanishDaynameOfDate());
	}

	/** A wholesale answer's weighted prices, cheapest window (here hours 21 to 23), weekday and series text. */
	@Test
	@Config(qualifiers = "es-rES")
	public void wholesaleMarketFromSiosbi() {
		StringBuilder series = new StringBuilder();
		for (String name : new String[] { "Precio diario base", "Precio medio ponderado" }) {
			StringBuilder intervals = new StringBuilder();
			for (int hour = 0; hour < 24; hour++) {
				// The base price is 99,901 in every hour; the weighted price is 45,301, except
				// 12,501 in hours 21 to 23. Pos counts from 1 to 24.
				String quantity = name.startsWith("Precio diario") ? "99,901" : hour >= 21 ? "12,501" : "45,301";
				intervals.append(hour == 0 ? "" : ",").append("{\"Pos\":{\"value\":\"" + (hour + 1) + "\"},\"Ctd\":{\"value\":\"" + quantity + "\"}}");
			}
			series.append(series.length() == 0 ? "" : ",").append("{\"Atributo\":[{\"value\":\"" + name + "\"}],\"Periodo\":{\"Intervalo\":[" + intervals + "]}}");
		}
		WholesaleMarket market = new WholesaleMarket(JsonParser.parseString("{\"siosbi\":{\"fechaAplica\":\"01-01-2024\",\"SeriesTemporales\":[" + series + "]}}").getAsJsonObject());

		// The weighted series is the one read, divided by 1000 and cut to five characters: 45,301
		// gives "0,045", where the base series' 99,901 would give "0,099".
		assertEquals("0,045", market.findPriceByHourAsString(0));
		assertEquals("0,012", market.findPriceByHourAsString(23));
		assertEquals(21, market.findBestThreeInARow());
		assertEquals("Lunes", market.getSpanishDaynameOfDate());
		// The series text has one "Pos - Ctd" line per interval, with the quantities as served.
		assertTrue(market.getPrecioMedioPonderadoSerie().startsWith("1 - 45,301\n2 - 45,301\n"));
		assertTrue(market.getPrecioMedioPonderadoSerie().endsWith("24 - 12,501\n"));
	}
}
