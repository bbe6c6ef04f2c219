package mobi.talrotix.boltio.app.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal strip of cells; the pages scroll it to centre the selected one.
 */
public class CenterLockHorizontalScrollView extends HorizontalScrollView {

    public CenterLockHorizontalScrollView( Context context , AttributeSet attrs ) {
        super( context , attrs );
    }
}
