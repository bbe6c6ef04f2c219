/*
 * Contract for one day's market: hourly price text, date labels, a pager adapter and the cheapest
 * three-hour start.
 */
package mobi.talrotix.boltio.app.app.models;

import android.support.v4.view.PagerAdapter;

public interface Market {

    String findPriceByHourAsString(int i);

    String getDateAsString();

    String getDayNameOfMarket();

    String getSpanishDaynameOfDate();

    PagerAdapter getHoursAdapter();

    int findBestThreeInARow();

}
