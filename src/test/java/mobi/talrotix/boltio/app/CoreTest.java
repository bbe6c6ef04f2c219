/*
 * Robolectric tests of the date-keyed market cache in FilesController and of the two ways to run
 * an AsyncCommand.
 */
package mobi.talrotix.boltio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import mobi.talrotix.boltio.app.app.AppConfig;
import mobi.talrotix.boltio.app.app.controllers.FilesController;
import mobi.talrotix.boltio.app.core.async.AsyncCommand;
import mobi.talrotix.boltio.app.core.async.AsyncCommandRunner;
import mobi.talrotix.boltio.app.core.async.CommandAndRunnableAsyncCommand;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	/** The cache gives back what was stored for a date, lines joined; a missing date gives the EMPTY_STRING constant itself. */
	@Test
	public void cacheRoundTrip() {
		Context context = RuntimeEnvironment.getApplication();
		// The stored text has a line break; the read joins lines with nothing between them, so the
		// break is gone on the way back.
		FilesController.cacheMarketData(context, "01-01-2024", "{\"a\":\n1}");

		assertEquals("{\"a\":1}", FilesController.getCachedMarkedData(context, "01-01-2024"));
		assertNotSame(AppConfig.EMPTY_STRING, FilesController.getCachedMarkedData(context, "01-01-2024"));
		// assertSame compares identity: a missing date must return the AppConfig constant object
		// itself, not merely an equal string.
		assertSame(AppConfig.EMPTY_STRING, FilesController.getCachedMarkedData(context, "02-01-2024"));
	}

	/** A command runs off the UI thread, with its argument; the wrapper's runnable then runs on the UI thread. */
	@Test
	public void commandsRunOffTheUiThread() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		List<String> runs = new ArrayList<>();
		// Each run records its argument, or its own name, together with whether it ran on the main
		// looper.
		AsyncCommand command = new AsyncCommand() {
			@Override
			public void run(Context context) {
				runs.add("run " + (Looper.myLooper() == Looper.getMainLooper()));
			}

			@Override
			public void run(Context context, String arg) {
				runs.add(arg + " " + (Looper.myLooper() == Looper.getMainLooper()));
			}
		};

		AsyncCommandRunner.execute(command, activity, "arg");
		CommandAndRunnableAsyncCommand.execute(activity, command, () -> runs.add("runnable " + (Looper.myLooper() == Looper.getMainLooper())));
		ServedApp.finishCommands();

		// The order shows that both commands ran off the main thread, one after another in the
		// order they were started, and that the runnable ran on the main looper only once
		// finishCommands idled it.
		assertEquals(List.of("arg false", "run false", "runnable true"), runs);
	}
}
