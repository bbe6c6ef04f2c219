package mobi.talrotix.boltio.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import mobi.talrotix.boltio.app.app.models.PublicMarket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketsTest {

	private static PublicMarket publicMarket(int dayOffset) {
		return new PublicMarket(JsonParser.parseString(ServedApp.json(dayOffset)).getAsJsonObject());
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Job 12: a pager over a market's hours shows each hour with its price, paging through the day. */
	@Test
	public void hoursPagerShowsEachHourWithItsPrice() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ViewPager pager = new ViewPager(activity);
		activity.setContentView(pager);
		pager.setAdapter(publicMarket(0).getHoursAdapter());

		for (int hour = 0; hour < 24; hour++) {
			pager.setCurrentItem(hour, false);
			shadowOf(Looper.getMainLooper()).idle();
			String price = null;
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (text(pager.getChildAt(i), R.id.detail_hour_price_hour).equals(String.valueOf(hour))) {
					price = text(pager.getChildAt(i), R.id.detail_hour_price_price);
				}
			}
			assertEquals(ServedApp.PRICES[hour].substring(0, 5), price);
		}
	}
}
