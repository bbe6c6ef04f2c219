/*
 * Draws one circle per page of a bound ViewPager, filling the current page's circle and outlining
 * the rest. setViewPager makes the indicator the pager's page-change listener, so currentPage
 * follows onPageSelected, and every callback is then forwarded to the one listener given to
 * setOnPageChangeListener. Until a pager with an adapter is bound, nothing is drawn.
 */
package mobi.talrotix.boltio.app.core.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of the bound pager, the current page's filled. Page changes are passed on
 * to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint paintPage = new Paint( Paint.ANTI_ALIAS_FLAG );
    private final Paint paintFill = new Paint( Paint.ANTI_ALIAS_FLAG );
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator( Context context , AttributeSet attrs ) {
        super( context , attrs );
        paintPage.setStyle( Paint.Style.STROKE );
        paintPage.setColor( Color.GRAY );
        paintFill.setStyle( Paint.Style.FILL );
        paintFill.setColor( Color.parseColor( "#0068c3" ) );
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        if( viewPager == null || viewPager.getAdapter() == null ) return;

        int count = viewPager.getAdapter().getCount();
        // The radius is a quarter of the height and centres are four radii apart, so each circle
        // and each gap is one diameter wide and the row spans (2·count−1) diameters, centred.
        // Example: width 300, height 40 and three pages give radius 10, a 100-wide row and centres
        // at 110, 150 and 190.
        float radius = getHeight() / 4f;
        float left = ( getWidth() - ( count * 2 - 1 ) * 2 * radius ) / 2 + radius;
        for( int i = 0; i < count; i++ ){
            canvas.drawCircle( left + i * 4 * radius , getHeight() / 2f , radius , i == currentPage ? paintFill : paintPage );
        }
    }

    @Override
    public void setViewPager( ViewPager view ) {
        viewPager = view;
        // The pager holds only this one listener, so any other page listener must be set through
        // the indicator, not on the pager.
        viewPager.setOnPageChangeListener( this );
        setCurrentItem( viewPager.getCurrentItem() );
    }

    @Override
    public void setViewPager( ViewPager view , int initialPosition ) {
        setViewPager( view );
        viewPager.setCurrentItem( initialPosition );
    }

    @Override
    public void setCurrentItem( int item ) {
        // Only records the page and redraws; it does not move the pager.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener( ViewPager.OnPageChangeListener listener ) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The page count is read from the adapter on each draw, so a redraw is enough to pick up a
        // new count.
        invalidate();
    }

    @Override
    public void onPageScrolled( int position , float positionOffset , int positionOffsetPixels ) {
        if( listener != null ) listener.onPageScrolled( position , positionOffset , positionOffsetPixels );
    }

    @Override
    public void onPageSelected( int position ) {
        setCurrentItem( position );
        if( listener != null ) listener.onPageSelected( position );
    }

    @Override
    public void onPageScrollStateChanged( int state ) {
        if( listener != null ) listener.onPageScrollStateChanged( state );
    }
}
