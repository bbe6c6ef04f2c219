/*
 * Tests MainActivity's start against ServedApp's local price server. They cover fetching and
 * caching today's prices, starting from today's cache and caching tomorrow ahead. They also cover
 * the retry dialog after an empty answer or an unreachable server, and the share button.
 */
package mobi.talrotix.boltio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import mobi.talrotix.boltio.app.app.AppConfig;
import mobi.talrotix.boltio.app.app.activities.MainActivity;
import mobi.talrotix.boltio.app.app.controllers.FilesController;
import mobi.talrotix.boltio.app.app.controllers.MainController;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ServedApp app;

	@After
	public void stop() throws Exception {
		// Closes the server and deletes its data file, so each test starts with a new ServedApp.
		app.stop();
	}

	private static String shownPrice(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.pageview_hour_price_price)).getText().toString();
	}

	private static String selectedPrice() {
		// The expected text is the selected hour's served price cut to five characters, plus " €".
		// For example, hour 10's "0,1547" gives "0,154 €".
		return ServedApp.PRICES[MainController.getSelectedHourAsInt()].substring(0, 5) + " €";
	}

	private static File cacheFile(int dayOffset) {
		// The cache file for a day is named by its dd-MM-yyyy date plus ".pvpc", in the app's
		// files directory.
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), ServedApp.day(dayOffset, "dd-MM-yyyy") + ".pvpc");
	}

	/** With no cache, today's prices are asked for, shown and cached. */
	@Test
	public void showsTodaysServedPricesAndCachesThem() throws Exception {
		app = new ServedApp(0);
		MainActivity activity = app.start();

		assertEquals(selectedPrice(), shownPrice(activity));
		assertTrue(cacheFile(0).exists());
	}

	/** Today's cached answer is shown at once, before any request could answer. */
	@Test
	public void startsFromTodaysCache() throws Exception {
		app = new ServedApp();
		// No day is served here, so any price shown can only come from this cached answer.
		FilesController.cacheMarketData(RuntimeEnvironment.getApplication(), ServedApp.day(0, "dd-MM-yyyy"), ServedApp.json(0));

		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		// This is checked before finishCommands runs, so the cached prices are already shown
		// during setup, without waiting for a request.
		assertEquals(selectedPrice(), shownPrice(activity));
		ServedApp.finishCommands();
		// A request for today would come back empty and raise the retry dialog, as in
		// emptyAnswerOffersRetry; none appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Tomorrow's prices are cached ahead beside today's. */
	@Test
	public void cachesTomorrowAhead() throws Exception {
		app = new ServedApp(0, 1);
		app.start();

		assertTrue(cacheFile(0).exists());
		assertTrue(cacheFile(1).exists());
	}

	/** Tomorrow's empty answer is ignored: no dialog, today's prices stay. */
	@Test
	public void ignoresTomorrowsEmptyAnswer() throws Exception {
		app = new ServedApp(0);
		MainActivity activity = app.start();

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(selectedPrice(), shownPrice(activity));
		// An empty answer for tomorrow leaves no cache file behind.
		assertTrue(!cacheFile(1).exists());
	}

	/** An empty answer shows the retry dialog; retrying asks again and shows the prices. */
	@Test
	public void emptyAnswerOffersRetry() throws Exception {
		app = new ServedApp();
		MainActivity activity = app.start();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error al consultar las tarifas", shadowOf(dialog).getMessage().toString());
		assertEquals("Intentar de nuevo", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Cancelar", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// The retry's date is empty, which the server takes as today.
		app.serve(0);
		// Today is served before the tap, so the retried request gets prices.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for the retried command, then runs the page update it posted.
		ServedApp.finishCommands();

		assertEquals(selectedPrice(), shownPrice(activity));
		assertTrue(cacheFile(0).exists());
	}

	/** An unreachable server offers the retry dialog too. */
	@Test
	public void unreachableServerOffersRetry() throws Exception {
		app = new ServedApp(0);
		// With the server stopped, the request fails with an IOException, and that leads to the
		// same dialog as an empty answer.
		app.server.stop();
		app.start();

		assertEquals("Error al consultar las tarifas", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** The share button sends the share text. */
	@Test
	public void sharesTheApp() throws Exception {
		app = new ServedApp(0);
		MainActivity activity = app.start();

		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Relies on the share button being the root layout's last child.
		root.getChildAt(root.getChildCount() - 1).performClick();

		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals(AppConfig.SHARE_APP_TEXT, sent.getStringExtra(Intent.EXTRA_TEXT));
	}
}
