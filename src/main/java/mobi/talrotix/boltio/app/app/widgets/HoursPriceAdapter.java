/*
 * Supplies a pager with 24 pages, one per hour. Each page is inflated from a layout and shows the
 * hour number and that hour's price, read from the Market given at construction.
 */
package mobi.talrotix.boltio.app.app.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.talrotix.boltio.app.R;
import mobi.talrotix.boltio.app.app.models.Market;

public class HoursPriceAdapter extends PagerAdapter{

    private Market market;

    public HoursPriceAdapter(Market m){
        market = m;
    }

    @Override
    public int getCount() {
        // The count is fixed, so positions 0 to 23 are used directly as the hour shown and as the
        // key for the price lookup.
        return 24;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity test works because instantiateItem returns the page view itself as its key
        // object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater)container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing false keeps the view detached here; it is added to the container explicitly
        // below, before being returned.
        View view = inflater.inflate(R.layout.detail_hour_price , container, false);

        TextView hour = (TextView)view.findViewById(R.id.detail_hour_price_hour);
        hour.setText(String.valueOf(position));

        TextView price = (TextView)view.findViewById(R.id.detail_hour_price_price);
        price.setText(market.findPriceByHourAsString(position));

        container.addView(view);
        return view;
    }
}
