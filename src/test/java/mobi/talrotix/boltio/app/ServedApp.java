package mobi.talrotix.boltio.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mobi.talrotix.boltio.app.app.AppConfig;
import mobi.talrotix.boltio.app.app.activities.MainActivity;
import mobi.talrotix.boltio.app.app.controllers.MainController;
import org.robolectric.Robolectric;
import stubs.PriceServer;

/** The app started as MainActivity against the price server's replacement, serving the given days. */
public class ServedApp {

	/** Hourly prices served for every day; the app shows each cut to five characters. */
	public static final String[] PRICES = { "0,1507", "0,1417", "0,1327", "0,1237", "0,1147", "0,1057", "0,1107", "0,1217",
			"0,1327", "0,1437", "0,1547", "0,1657", "0,1767", "0,1877", "0,1987", "0,0957", "0,0907", "0,0857", "0,1907",
			"0,2007", "0,2107", "0,2207", "0,2307", "0,2407" };

	public final Path data;
	public final PriceServer server;

	public static String day(int offset, String format) {
		return new SimpleDateFormat(format).format(new Date(System.currentTimeMillis() + offset * 24L * 60 * 60 * 1000));
	}

	/** The server's answer for the day at that offset from today. */
	public static String json(int offset) {
		return "{\"formated-date\":\"" + day(offset, "dd-MM-yyyy") + "\",\"normal\":[\"" + String.join("\",\"", PRICES) + "\"]}";
	}

	public ServedApp(int... dayOffsets) throws Exception {
		// A fresh process: no market from an earlier test.
		Field market = MainController.class.getDeclaredField("market");
		market.setAccessible(true);
		market.set(null, null);
		data = Files.createTempFile("prices", ".txt");
		serve(dayOffsets);
		server = new PriceServer(data);
		AppConfig.ESIOS_MARKET = server.marketUrl();
	}

	public void serve(int... dayOffsets) throws IOException {
		List<String> lines = new ArrayList<>();
		for (int offset : dayOffsets) {
			lines.add(day(offset, "yyyyMMdd") + " " + String.join(" ", PRICES));
		}
		Files.write(data, lines, StandardCharsets.UTF_8);
	}

	public MainActivity start() throws InterruptedException {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		finishCommands();
		return activity;
	}

	/** Waits for the async commands started so far, which run one after another, then runs what they posted. */
	public static void finishCommands() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void stop() throws IOException {
		server.stop();
		Files.delete(data);
	}
}
