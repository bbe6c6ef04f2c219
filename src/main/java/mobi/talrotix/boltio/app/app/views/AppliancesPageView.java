/*
 * Builds a page that shows what six appliances would cost to run for one hour at the current
 * hour's price. Below that it shows a horizontal strip of 24 hour cells with their prices. Every
 * value comes from one string map that the constructor fetches from MainController.appliances and
 * that get() reads with empty-string defaults. populate inflates the layout, fills the labels and
 * appliance costs, builds the strip with the current hour highlighted, then posts a scroll that
 * brings that hour near the left of the visible window. Tapping any strip cell hands its two-digit
 * hour label to MainController.handleHour.
 */
package mobi.talrotix.boltio.app.app.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import mobi.talrotix.boltio.app.R;
import mobi.talrotix.boltio.app.app.AppConfig;
import mobi.talrotix.boltio.app.app.controllers.MainController;
import mobi.talrotix.boltio.app.core.font.Font;
import mobi.talrotix.boltio.app.core.widgets.CenterLockHorizontalScrollView;

public class AppliancesPageView implements PageView {
	
	public static final String TITLE = "HOUR_PRICE_TITLE";
	public static final String NEAREST_LABEL = "NEAREST_LABEL";
	public static final String HOUR = "HOUR";
	public static final String HOUR_ = "HOUR_";

	/**
	 * Hour and price strings keyed by the constants above and by HOUR_ followed by a two-digit
	 * hour; assigned once in the constructor and read by every populate call.
	 */
	private HashMap<String, String> viewVars;
	
	/**
	 * Font selectors passed to the four-argument setHelveticaTextInResource; a value not listed
	 * there sets the text but applies no font.
	 */
	private final static int HELVETICA = 3;
	private final static int HELVETICA_LIGHT = 2;
	private final static int HELVETICA_BOLD = 1;
	
	public AppliancesPageView() {
		this.viewVars = MainController.appliances();
	}
	@Override
	public View populate(ViewGroup container) {
		final Context context = container.getContext();
		LayoutInflater inflater = (LayoutInflater)container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		final View inflatedView = inflater.inflate(R.layout.pageview_appliances, container, false);
		
		Spanned nearestLabel = getNearestLabel(get(NEAREST_LABEL));
		Spanned messageSpan = new SpannedString("Este es el coste de usar un aparato eléctrico durante una hora");
		
		// Null text keeps the title already in the layout and only switches its font to bold.
		setHelveticaBoldTextInResource(inflatedView, R.id.pageview_appliances_title, null);
		setHelveticaTextInResource(inflatedView, R.id.pageview_appliances_nearest_hours_label, nearestLabel);
		setHelveticaTextInResource(inflatedView, R.id.pageview_appliances_message, messageSpan);
		
		populateAppliancesInfo(inflatedView);
		
		final CenterLockHorizontalScrollView scrollView = (CenterLockHorizontalScrollView)inflatedView.findViewById(R.id.pageview_appliances_scrollview);
		final LinearLayout linearLayoutInScroll = (LinearLayout)inflatedView.findViewById(R.id.pageview_appliances_scrollview_hours);
		
		// Stays 0 if no cell matches HOUR, which leaves the strip scrolled to its start.
		int centerPosition = 0;
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        
        @SuppressWarnings("deprecation")
		int widthDisplay = wm.getDefaultDisplay().getWidth() - 32; // restar 16px a cada lado
		// Five cells fill the usable width and the division truncates, e.g. a 1080 px display
		// gives 1048 / 5 = 209 px per cell with 3 px left over.
		int width = widthDisplay / 5;
		
		LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
		// Labels are zero-padded to two digits, 00 to 23, so HOUR must use the same form to be
		// highlighted: a value of 7 matches no cell, while 07 matches position 7.
		for(int position = 0; position < 24; position++){
			
			String tmpPosition = String.valueOf(position);
			if(tmpPosition.length() == 1){
				tmpPosition = "0"+tmpPosition;
			}
			
			String backgroundColor = null;
			
			if(tmpPosition.equals(get(HOUR))){
				backgroundColor = "#0068c3";
				centerPosition = position;
			}
			
			// The price key uses the padded label, e.g. HOUR_07; a missing key shows an empty
			// price.
			View tmpView = inflateDetailView(inflater, linearLayoutInScroll, detailParams, tmpPosition, get(HOUR_+tmpPosition), backgroundColor);
			
			linearLayoutInScroll.addView(tmpView);
		}
		
		int centerPositionInScroll = 0;
		// Puts the current cell third of the five visible ones, e.g. hour 14 with 209 px cells
		// gives (14 - 2) * 209 = 2508 px; hours 0 to 2 cannot sit that far right, so they stay at
		// 0.
		if(centerPosition > 2){
			centerPositionInScroll = (centerPosition - 2) * width;
		}
		final int scrollToPixel = centerPositionInScroll;
		
		// Posted rather than run now so the scroll happens after the new cells have been laid out;
		// before layout the strip has no scrollable width.
		scrollView.post(new Runnable() {

		    @Override
		    public void run() {
		        scrollView.scrollTo(scrollToPixel, 0);
		    }
		});
		
		return inflatedView;
	}
	
	/**
	 * Looks up the price under HOUR_ plus the HOUR value, e.g. HOUR 14 reads HOUR_14, and writes
	 * six costs, each a fixed kWh figure times that price.
	 */
	public void populateAppliancesInfo(View inflatedView){
		
		final String hour = get(HOUR);
		AppConfig.log(hour);
		
		final String sprice = get(HOUR_+hour);
		AppConfig.log("Price: "+sprice);
		
		float price = 0;
		// The price may use a comma as decimal separator, e.g. 0,125 parses as 0.125; an empty or
		// missing price leaves 0, so every cost shows 0.0.
		if(!sprice.equals("")) price = Float.parseFloat(sprice.replace(",", "."));
		
		final float laptopKWH = (float)0.09;
		final float tvKWH = (float)0.82;
		final float vitroKWH = (float)1.5;
		final float ovenKWH = (float)1.2;
		final float washingKWH = (float)0.5;
		final float aaKWH = (float)1.8;
		
		String laptop = String.valueOf(laptopKWH*price);
		String tv = String.valueOf(tvKWH*price);
		String vitro = String.valueOf(vitroKWH*price);
		String oven = String.valueOf(ovenKWH*price);
		String washing = String.valueOf(washingKWH*price);
		String aa = String.valueOf(aaKWH*price);
		
		// Keeps the first five characters of each cost, which truncates rather than rounds:
		// 0.10122 becomes 0.101.
		if(laptop.length() > 5) laptop = laptop.substring(0, 5);
		if(tv.length() > 5) tv = tv.substring(0, 5);
		if(vitro.length() > 5) vitro = vitro.substring(0, 5);
		if(oven.length() > 5) oven = oven.substring(0, 5);
		if(washing.length() > 5) washing = washing.substring(0, 5);
		if(aa.length() > 5) aa = aa.substring(0, 5);
		
		Spanned laptopSpan = new SpannedString("Portátil: "+laptop+" €");
		Spanned tvSpan = new SpannedString("TV 42\": "+tv+" €");
		Spanned vitroSpan = new SpannedString("Vitro: "+vitro+" €");
		Spanned ovenSpan = new SpannedString("Horno: "+oven+" €");
		Spanned washingSpan = new SpannedString("Lav: "+washing+" €");
		Spanned aaSpan = new SpannedString("A/A: "+aa+" €");
		
		setHelveticaTextInResource(inflatedView, R.id.pageview_appliances_laptop_text, laptopSpan);
		setHelveticaTextInResource(inflatedView, R.id.pageview_appliances_tv_text, tvSpan);
		setHelveticaTextInResource(inflatedView, R.id.pageview_appliances_vitro_text, vitroSpan);
		setHelveticaTextInResource(inflatedView, R.id.pageview_appliances_oven_text, ovenSpan);
		setHelveticaTextInResource(inflatedView, R.id.pageview_appliances_washing_text, washingSpan);
		setHelveticaTextInResource(inflatedView, R.id.pageview_appliances_aa_text, aaSpan);
		
	}
	
	public TextView findTextView(View v, int id){
		return (TextView)v.findViewById(id);
	}
	
	/**
	 * Absent keys read as an empty string, so callers can concatenate and compare a missing value
	 * without a null check.
	 */
	public String get(String key){
		return (this.viewVars.containsKey(key))?this.viewVars.get(key):"";
	}
	
	private View inflateDetailView(LayoutInflater inflater, LinearLayout parent, LinearLayout.LayoutParams params, String date, String price){
		return inflateDetailView(inflater, parent, params, date, price, null);
	}
	
	private View inflateDetailView(LayoutInflater inflater, LinearLayout parent, LinearLayout.LayoutParams params, String date, String price, String backgroungColor){
		View detailView = inflater.inflate(R.layout.detail_hour_price, parent, false);
		Spanned dateSpan = new SpannedString(date);
	    Spanned priceSpan = new SpannedString(price);
	    detailView.setLayoutParams(params);
	    setHelveticaTextInResource(detailView, R.id.detail_hour_price_hour, dateSpan);
		setHelveticaTextInResource(detailView, R.id.detail_hour_price_price, priceSpan);
		
		final String selectableHour = date;
		
		// Each cell, whatever its price, passes its padded hour label to MainController.handleHour
		// when tapped.
		detailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainController.handleHour(selectableHour);
			}
		});
		
		// Null keeps the layout's own background; any non-null value must be a colour string that
		// Color.parseColor accepts.
		if(backgroungColor != null){
			detailView.setBackgroundColor(Color.parseColor(backgroungColor));
		}
		
		return detailView;
	}
	
	private void setHelveticaTextInResource(View inflatedView, int resourceId, Spanned text){
		setHelveticaTextInResource(inflatedView, resourceId, text, HELVETICA);
	}
	
	private void setHelveticaLightTextInResource(View inflatedView, int resourceId, Spanned text){
		setHelveticaTextInResource(inflatedView, resourceId, text, HELVETICA_LIGHT);
	}
	
	private void setHelveticaBoldTextInResource(View inflatedView, int resourceId, Spanned text){
		setHelveticaTextInResource(inflatedView, resourceId, text, HELVETICA_BOLD);
	}
	
	/**
	 * Finds the TextView by id, sets its text, then applies the typeface that fonttype selects.
	 */
	private void setHelveticaTextInResource(View inflatedView, int resourceId, Spanned text, int fonttype){
		TextView textView = (TextView)inflatedView.findViewById(resourceId);
		
		if(textView == null){
			AppConfig.log("TextView doesnt exists: "+resourceId);
		}
		
		Context context = inflatedView.getContext();
		
		Spanned textToSet = text;
		// Null text re-sets the layout's own text so the chosen font still applies to it; going
		// through toString drops any styling that text carried.
		if(textToSet == null || textToSet.equals("")){
			textToSet = new SpannedString(textView.getText().toString());
		}
		
		textView.setText(textToSet);
		
		switch(fonttype){
		case HELVETICA_BOLD:
			Font.setHelveticaBoldToTextView(context, textView);
			break;
		case HELVETICA_LIGHT:
			Font.setHelveticaLightToTextView(context, textView);
			break;
		case HELVETICA:
			Font.setHelveticaToTextView(context, textView);
			break;
		default:
		}
	}
	
	/**
	 * Appends Hoy to the day label and greys just that last word with #BBBBBB.
	 */
	private Spanned getNearestLabel(String weekDay){
		return markLasWordOfSentence(weekDay + " Hoy", Color.parseColor("#BBBBBB"));
	}
	
	/**
	 * Colours from just after the last space to the end; with no space, lastIndexOf gives -1 and
	 * the whole sentence is coloured. The inclusive flag makes text inserted at either edge of the
	 * span take the colour too.
	 */
	private Spanned markLasWordOfSentence(String sentence, int textColor){
		
		final int begin = sentence.lastIndexOf(" ")+1;
		final int end = sentence.length();

		SpannableStringBuilder sb = new SpannableStringBuilder(sentence);
		ForegroundColorSpan fcs = new ForegroundColorSpan(textColor);
		sb.setSpan(fcs, begin, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		return sb;
	}
	
}
