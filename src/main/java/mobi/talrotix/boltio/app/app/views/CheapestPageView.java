/*
 * Inflates the cheapest-hours page layout and gives its title the bold font; no other content of
 * the page is filled in here.
 */
package mobi.talrotix.boltio.app.app.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

import mobi.talrotix.boltio.app.R;
import mobi.talrotix.boltio.app.core.font.Font;

public class CheapestPageView implements PageView {
	
	public static final String PRICE = "PRICE";
	public static final String HOUR = "HOUR";

	private HashMap<String, String> viewVars;
	
	public CheapestPageView(){
		this.viewVars = new HashMap<String, String>();
	}
	
	@Override
	public View populate(ViewGroup container) {
		Context context = container.getContext();
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View inflatedView = inflater.inflate(R.layout.pageview_cheapest, container, false);
		
		TextView title = findTextView(inflatedView, R.id.pageview_cheapest_title);
		
		Font.setHelveticaBoldToTextView(context, title);
		
		return inflatedView;
	}
	
	/**
	 * Looks up a view by id and casts it to TextView; the cast throws if the id names a view of
	 * another type.
	 */
	public TextView findTextView(View v, int id){
		return (TextView)v.findViewById(id);
	}
	
}
