/*
 * Stand-in for the Android device: starts the app as MainActivity under Robolectric, against the
 * price server's replacement (PriceServer) on loopback, and prints what each page of the main
 * pager shows. Run by the README's start command, not by the tests.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.talrotix.boltio.app.R;
import mobi.talrotix.boltio.app.app.AppConfig;
import mobi.talrotix.boltio.app.app.activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// A data file without today serves its first two days as today and tomorrow.
		List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get(System.getProperty("prices", "stubs/prices.txt")), StandardCharsets.UTF_8));
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String today = format.format(new Date());
		if (lines.stream().noneMatch(line -> line.startsWith(today))) {
			lines.add(today + lines.get(0).substring(8));
			lines.add(format.format(new Date(System.currentTimeMillis() + 24L * 60 * 60 * 1000)) + lines.get(1).substring(8));
		}
		Path served = Files.write(Paths.get("target/prices-served.txt"), lines, StandardCharsets.UTF_8);

		PriceServer server = new PriceServer(served);
		AppConfig.ESIOS_MARKET = server.marketUrl();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TextView title = (TextView) activity.findViewById(R.id.pageview_hour_price_title);
		for (int tries = 0; tries < 1000 && title.getText().length() == 0; tries++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			title = (TextView) activity.findViewById(R.id.pageview_hour_price_title);
		}
		((ViewPager) activity.findViewById(R.id.main_activity_viewpager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();

		int[] titles = { R.id.pageview_hour_price_title, R.id.pageview_appliances_title, R.id.pageview_cheapest_title };
		for (int page = 0; page < titles.length; page++) {
			System.out.println("=== Página " + (page + 1));
			System.out.println(texts((View) activity.findViewById(titles[page]).getParent()));
		}
		server.stop();
	}

	/** A row of cells on one line, " | " between cells; a cell's texts joined by spaces. */
	private static String texts(View view) {
		if (view instanceof TextView) return ((TextView) view).getText().toString().trim();
		ViewGroup group = (ViewGroup) view;
		List<String> parts = new ArrayList<>();
		boolean onlyTexts = true;
		for (int i = 0; i < group.getChildCount(); i++) {
			String text = texts(group.getChildAt(i));
			if (!text.isEmpty()) parts.add(text);
			onlyTexts &= group.getChildAt(i) instanceof TextView;
		}
		boolean row = group instanceof HorizontalScrollView || (group instanceof LinearLayout && ((LinearLayout) group).getOrientation() == LinearLayout.HORIZONTAL);
		return String.join(onlyTexts ? " " : row ? " | " : "\n", parts);
	}
}
