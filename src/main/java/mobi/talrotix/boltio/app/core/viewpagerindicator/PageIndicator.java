/*
 * Contract for an indicator bound to a ViewPager through setViewPager, optionally at a starting
 * page, which also receives the pager's page-change callbacks.
 */
package mobi.talrotix.boltio.app.core.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {


    public void setViewPager( ViewPager view );


    public void setViewPager( ViewPager view , int initialPosition );


    public void setCurrentItem( int item );


    public void setOnPageChangeListener( ViewPager.OnPageChangeListener listener );


    public void notifyDataSetChanged();
}
