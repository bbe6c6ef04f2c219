/*
 * Contract for a page that inflates and returns its view for a container.
 */
package mobi.talrotix.boltio.app.app.views;

import android.view.View;
import android.view.ViewGroup;

public interface PageView {

	public View populate(ViewGroup container);
	
}
