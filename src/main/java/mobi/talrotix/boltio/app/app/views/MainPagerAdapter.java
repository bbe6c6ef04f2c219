package mobi.talrotix.boltio.app.app.views;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The main pager's pages, in order: hour price, appliances and cheapest. Each page reads the
 * controller when it is built, so a data change rebuilds them all.
 */
public class MainPagerAdapter extends PagerAdapter {

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PageView page;
		if(position == 0){
			page = new HourPricePageView();
		} else if(position == 1){
			page = new AppliancesPageView();
		} else {
			page = new CheapestPageView();
		}
		View view = page.populate(container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
