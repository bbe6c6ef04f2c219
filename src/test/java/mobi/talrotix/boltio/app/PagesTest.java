/*
 * Tests the three pages of the main pager, started from today's cached prices with no day served.
 * The tests cover what each page shows for the hour MainController selects, the hour strips and
 * their highlight, and tapping cells. They also cover the time dialog and the page indicator.
 */
package mobi.talrotix.boltio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.talrotix.boltio.app.app.activities.MainActivity;
import mobi.talrotix.boltio.app.app.controllers.FilesController;
import mobi.talrotix.boltio.app.app.controllers.MainController;
import mobi.talrotix.boltio.app.core.font.Font;
import mobi.talrotix.boltio.app.core.viewpagerindicator.CirclePageIndicator;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	private ServedApp app;
	private MainActivity activity;

	/** Starts from today's cache, then selects the hour as a tapped cell does. */
	private void startAt(String hour) throws Exception {
		app = new ServedApp();
		// No day is served, so the pages' data comes from this cached answer alone.
		FilesController.cacheMarketData(RuntimeEnvironment.getApplication(), ServedApp.day(0, "dd-MM-yyyy"), ServedApp.json(0));
		activity = Robolectric.setupActivity(MainActivity.class);
		MainController.handleHour(hour);
		// Idling runs what the hour change posted, so the pages show the new hour before they are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ViewGroup group(int id) {
		return (ViewGroup) activity.findViewById(id);
	}

	/** A row's cells as "hour price", " | " between them. */
	private static String cells(ViewGroup row) {
		List<String> cells = new ArrayList<>();
		for (int i = 0; i < row.getChildCount(); i++) {
			View cell = row.getChildAt(i);
			// Hour and price are joined and trimmed, so a blank cell counts as an empty entry. For
			// example, a row with blank ends reads " | 15 0,095 | 16 0,090 | 17 0,085 | ".
			cells.add((((TextView) cell.findViewById(R.id.detail_hour_price_hour)).getText() + " "
					+ ((TextView) cell.findViewById(R.id.detail_hour_price_price)).getText()).trim());
		}
		return String.join(" | ", cells);
	}

	/** Hours of the strip's cells with the highlight colour. */
	private static List<Integer> highlighted(ViewGroup strip) {
		List<Integer> hours = new ArrayList<>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			// A cell's index is taken as its hour, which holds for the 24-cell strips; a
			// background that is not a ColorDrawable fails the cast.
			if (((ColorDrawable) strip.getChildAt(i).getBackground()).getColor() == 0xff0068c3) hours.add(i);
		}
		return hours;
	}

	/** The selected hour's price, its neighbours, the cheapest three hours and the strip scrolled to it. */
	@Test
	public void hourPricePage() throws Exception {
		startAt("10");

		assertEquals("Hoy", text(R.id.pageview_hour_price_title));
		assertEquals("a las 10:00", text(R.id.pageview_hour_price_date));
		assertEquals("0,154 €", text(R.id.pageview_hour_price_price));
		// The nearest cells run two hours either side of the selected one, with two-digit hours
		// such as "08" and prices cut to five characters.
		assertEquals("08 0,132 | 09 0,143 | 10 0,154 | 11 0,165 | 12 0,176", cells(group(R.id.pageview_hour_price_nearest_hours)));
		// Five cells: the three-hour window in the middle, blank at both ends. From hour 10 the
		// cheapest window is still 15 to 17.
		assertEquals(" | 15 0,095 | 16 0,090 | 17 0,085 | ", cells(group(R.id.pageview_hour_price_three_in_a_row)));

		ViewGroup strip = group(R.id.pageview_hour_price_scrollview_hours);
		assertEquals(24, strip.getChildCount());
		assertEquals("10 0,154", cells(strip).split(" \\| ")[10]);
		assertEquals(List.of(10), highlighted(strip));
		// For hour 10, the strip is scrolled by eight cell widths.
		assertEquals(8 * strip.getChildAt(0).getLayoutParams().width, ((HorizontalScrollView) activity.findViewById(R.id.pageview_hour_price_scrollview)).getScrollX());
		// The price's light face is not the one the default face's light getter gives.
		assertNotSame(Font.getCustomFontLight(activity), ((TextView) activity.findViewById(R.id.pageview_hour_price_price)).getTypeface());
	}

	/** The neighbours stop at the day's edges, leaving blank cells. */
	@Test
	public void neighboursAtTheDaysEdges() throws Exception {
		startAt("0");
		HashMap<String, String> first = MainController.hourPrice();
		// At hour 0, both earlier neighbours and their prices are blank; the later ones are
		// zero-padded, "01" and "02".
		assertEquals("", first.get("HOUR_2_LESS") + first.get("HOUR_1_LESS") + first.get("PRICE_1_LESS"));
		assertEquals("01 02", first.get("HOUR_1_MORE") + " " + first.get("HOUR_2_MORE"));

		MainController.handleHour("23");
		HashMap<String, String> last = MainController.hourPrice();
		assertEquals("21 22", last.get("HOUR_2_LESS") + " " + last.get("HOUR_1_LESS"));
		// At hour 23 it is the later side that is blank.
		assertEquals("", last.get("HOUR_1_MORE") + last.get("HOUR_2_MORE") + last.get("PRICE_2_MORE"));
	}

	/** What each appliance costs for an hour at the selected hour's price. */
	@Test
	public void appliancesPage() throws Exception {
		startAt("10");

		// Appliance costs use a dot as the decimal separator, unlike the comma in the hour prices.
		assertEquals("Portátil: 0.013 €", text(R.id.pageview_appliances_laptop_text));
		assertEquals("TV 42\": 0.126 €", text(R.id.pageview_appliances_tv_text));
		assertEquals("Vitro: 0.231 €", text(R.id.pageview_appliances_vitro_text));
		assertEquals("Horno: 0.184 €", text(R.id.pageview_appliances_oven_text));
		assertEquals("Lav: 0.077 €", text(R.id.pageview_appliances_washing_text));
		assertEquals("A/A: 0.277 €", text(R.id.pageview_appliances_aa_text));
		// The appliances page has its own strip, which highlights the same selected hour.
		assertEquals(List.of(10), highlighted(group(R.id.pageview_appliances_scrollview_hours)));
	}

	/** The cheapest page keeps its title in the bold font. */
	@Test
	public void cheapestPage() throws Exception {
		startAt("10");
		((ViewPager) activity.findViewById(R.id.main_activity_viewpager)).setCurrentItem(2);
		// Idled so the page change has settled before the title is looked up.
		shadowOf(Looper.getMainLooper()).idle();

		TextView title = (TextView) activity.findViewById(R.id.pageview_cheapest_title);
		assertEquals("Las horas más baratas", title.getText().toString());
		// assertSame needs the title's typeface to be the very object the getter returns, so
		// repeated calls must give one instance.
		assertSame(Font.getHelveticaBoldFont(activity), title.getTypeface());
	}

	/** Tapping a strip cell selects its hour on every page; a blank cell selects nothing. */
	@Test
	public void tappingCells() throws Exception {
		startAt("10");
		// Tapping a strip cell selects its hour, which reaches every page: the hour page's texts
		// and the appliances page's highlight.
		group(R.id.pageview_hour_price_scrollview_hours).getChildAt(15).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("a las 15:00", text(R.id.pageview_hour_price_date));
		assertEquals("0,095 €", text(R.id.pageview_hour_price_price));
		assertEquals(List.of(15), highlighted(group(R.id.pageview_appliances_scrollview_hours)));

		// The first cell of the three-in-a-row row is blank; tapping it must not fail.
		group(R.id.pageview_hour_price_three_in_a_row).getChildAt(0).performClick();
		MainController.handleHour("23");
		shadowOf(Looper.getMainLooper()).idle();
		// At hour 23, the fifth nearest cell, two hours later, is blank, so tapping it must leave
		// 23 selected.
		group(R.id.pageview_hour_price_nearest_hours).getChildAt(4).performClick();
		assertEquals(23, MainController.getSelectedHourAsInt());
	}

	/** The time dialog opens at the selected hour and the chosen hour is selected. */
	@Test
	public void choosingAnHourInTheDialog() throws Exception {
		startAt("10");
		// Tapping the date text opens the 24-hour time dialog, preset to the selected hour and
		// minute 0.
		activity.findViewById(R.id.pageview_hour_price_date).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(10, shadowOf(dialog).getHourOfDay());
		dialog.updateTime(15, 0);
		// Confirming passes the chosen hour to MainController.handleHour as text, the same path a
		// tapped cell takes.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("a las 15:00", text(R.id.pageview_hour_price_date));
	}

	/** One circle per page, the pager's current one filled, and page changes passed on. */
	@Test
	public void pageIndicatorFollowsThePager() throws Exception {
		startAt("10");
		CirclePageIndicator indicator = (CirclePageIndicator) activity.findViewById(R.id.main_activity_page_indicator);
		List<Integer> selected = new ArrayList<>();
		// Page changes arrive here through the indicator, because the indicator is the pager's own
		// listener.
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selected.add(position);
			}
		});
		((ViewPager) activity.findViewById(R.id.main_activity_viewpager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();

		List<Paint.Style> circles = new ArrayList<>();
		// A canvas that only records each circle's paint style, so the drawing can be checked
		// without pixels.
		indicator.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				circles.add(paint.getStyle());
			}
		});
		// Three pages give three circles, the third filled because the indicator followed the
		// pager to page 2; the listener saw that selection once.
		assertEquals(List.of(Paint.Style.STROKE, Paint.Style.STROKE, Paint.Style.FILL), circles);
		assertEquals(List.of(2), selected);
	}
}
