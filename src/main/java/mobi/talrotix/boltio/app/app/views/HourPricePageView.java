/*
 * Builds the hour-price page: the current hour and its price, a row of five nearby hours, a row of
 * three hours from the CHEAPEST_ keys, and a scrollable strip of all 24 hours. Every value is read
 * from one string map that the constructor fetches from MainController.hourPrice and that get()
 * reads with empty-string defaults. populate fills the header text first, then the two five-slot
 * rows, then the strip. It finishes by posting a scroll that brings the current hour near the left
 * of the strip. Tapping a non-blank hour cell hands that hour to MainController.handleHour.
 */
package mobi.talrotix.boltio.app.app.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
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

public class HourPricePageView implements PageView {

	public static final String TITLE = "HOUR_PRICE_TITLE";
	
	public static final String NEAREST_LABEL = "NEAREST_LABEL";
	
	public static final String HOUR = "HOUR";
	public static final String PRICE = "PRICE";
	
	public static final String HOUR_1_LESS = "HOUR_1_LESS";
	public static final String PRICE_1_LESS = "PRICE_1_LESS";
	public static final String HOUR_2_LESS = "HOUR_2_LESS";
	public static final String PRICE_2_LESS = "PRICE_2_LESS";
	
	public static final String HOUR_1_MORE = "HOUR_1_MORE";
	public static final String PRICE_1_MORE = "PRICE_1_MORE";
	public static final String HOUR_2_MORE = "HOUR_2_MORE";
	public static final String PRICE_2_MORE = "PRICE_2_MORE";
	
	public static final String CHEAPEST_1_HOUR = "CHEAPEST_1_HOUR";
	public static final String CHEAPEST_1_PRICE = "CHEAPEST_1_PRICE";
	public static final String CHEAPEST_2_HOUR = "CHEAPEST_2_HOUR";
	public static final String CHEAPEST_2_PRICE = "CHEAPEST_2_PRICE";
	public static final String CHEAPEST_3_HOUR = "CHEAPEST_3_HOUR";
	public static final String CHEAPEST_3_PRICE = "CHEAPEST_3_PRICE";
	
	public static final String HOUR_ = "HOUR_";

	/**
	 * Keys are the constants above plus HOUR_ followed by an unpadded hour number; assigned once
	 * in the constructor and read by every populate call.
	 */
	private HashMap<String, String> viewVars;
	
	/**
	 * Font selectors passed to the four-argument setHelveticaTextInResource; a value not listed
	 * there sets the text but applies no font.
	 */
	private final static int HELVETICA = 3;
	private final static int HELVETICA_LIGHT = 2;
	private final static int HELVETICA_BOLD = 1;
	
	public HourPricePageView() {
		this.viewVars = MainController.hourPrice();
	}
	
	/**
	 * Absent keys read as an empty string, so a missing hour or price yields a blank cell rather
	 * than a null.
	 */
	public String get(String key){
		return this.viewVars.containsKey(key) ? this.viewVars.get(key) : "";
	}
	
	@Override
	public View populate(ViewGroup container) {
		
		final Context context = container.getContext();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		final View inflatedView = inflater.inflate(R.layout.pageview_hour_price, container, false);
		
		// Underlines the hour with its minutes, e.g. HOUR 14 shows a las 14:00 with 14:00
		// underlined.
		Spanned hour = Html.fromHtml("a las <u>"+viewVars.get(HOUR)+":00</u>");
		Spanned price = new SpannedString(viewVars.get(PRICE)+" €");
		Spanned nearestLabel = getNearestLabel(get(NEAREST_LABEL));
		Spanned threeInARowLabel = getThreeInARowLabel();
		
		// Applies the bold font while keeping the layout's text; setTitle below replaces the text,
		// and the font set here stays on the view.
		setHelveticaBoldTextInResource(inflatedView, R.id.pageview_hour_price_title, null);
		
		setHelveticaLightTextInResource(inflatedView, R.id.pageview_hour_price_date, hour);
		// Null keeps this label's text from the layout and only switches its font.
		setHelveticaLightTextInResource(inflatedView, R.id.pageview_hour_price_kilovatio, null);
		setHelveticaLightTextInResource(inflatedView, R.id.pageview_hour_price_price, price);
		
		// The title text comes from TITLE, so an absent key leaves the title empty.
		setTitle(inflatedView);
		
		setHelveticaTextInResource(inflatedView, R.id.pageview_hour_price_nearest_hours_label, nearestLabel);
		populateNearestHours(inflater, inflatedView);
		
		setHelveticaTextInResource(inflatedView, R.id.pageview_hour_price_three_in_a_row_label, threeInARowLabel);
		populateThreeHours(inflater, inflatedView);
		
		final CenterLockHorizontalScrollView scrollView = (CenterLockHorizontalScrollView)inflatedView.findViewById(R.id.pageview_hour_price_scrollview);
		final LinearLayout linearLayoutInScroll = (LinearLayout)inflatedView.findViewById(R.id.pageview_hour_price_scrollview_hours);
		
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
			
			// Unlike the label, the price key uses the unpadded number: position 7 reads HOUR_7
			// and shows it under the label 07.
			View tmpView = inflateDetailView(inflater, linearLayoutInScroll, detailParams, tmpPosition, get(HOUR_+position), backgroundColor);
			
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
	 * The id must name a TextView in the inflated page, since the cast and setText run with no
	 * check.
	 */
	private void setTitle(View inflatedLayout){
		TextView title = (TextView)inflatedLayout.findViewById(R.id.pageview_hour_price_title);
		title.setText(getTitle());
	}
	
	private String getTitle(){
		return get(TITLE);
	}
	
	private Spanned getNearestLabel(String weekDay){
		// The sentence is the day label, a space, then TITLE, and only TITLE's last word is
		// greyed. An empty TITLE leaves the sentence ending in a space, so the span covers
		// nothing.
		return markLasWordOfSentence(weekDay + " " + get(TITLE), Color.parseColor("#BBBBBB"));
	}
	
	private Spanned getThreeInARowLabel(){
		return markLasWordOfSentence("3 horas consecutivas más baratas " + get(TITLE), Color.parseColor("#BBBBBB"));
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
	
	/**
	 * Adds five cells left to right: two hours before, the current hour highlighted in #0068c3,
	 * then two after. Missing keys give blank cells that do nothing when tapped.
	 */
	public void populateNearestHours(LayoutInflater inflater, View inflatedLayout){
		LinearLayout nearest = (LinearLayout) inflatedLayout.findViewById(R.id.pageview_hour_price_nearest_hours);
		// MATCH_PARENT width with weight 1 on every cell splits the row into equal fifths; the one
		// params object is shared by all five cells.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		
		View detail2lessView = inflateDetailView(inflater, nearest, params, get(HOUR_2_LESS), get(PRICE_2_LESS));
		View detail1lessView = inflateDetailView(inflater, nearest, params, get(HOUR_1_LESS), get(PRICE_1_LESS));
		View detailView = inflateDetailView(inflater, nearest, params, get(HOUR), get(PRICE), "#0068c3");
		View detail1MoreView = inflateDetailView(inflater, nearest, params, get(HOUR_1_MORE), get(PRICE_1_MORE));
		View detail2MoreView = inflateDetailView(inflater, nearest, params, get(HOUR_2_MORE), get(PRICE_2_MORE));
		
		nearest.addView(detail2lessView);
		nearest.addView(detail1lessView);
		nearest.addView(detailView);
		nearest.addView(detail1MoreView);
		nearest.addView(detail2MoreView);
	}
	
	public void populateThreeHours(LayoutInflater inflater, View inflatedLayout){
		LinearLayout three = (LinearLayout) inflatedLayout.findViewById(R.id.pageview_hour_price_three_in_a_row);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		
		// Blank cells at each end keep the three cheapest hours in the middle three of five slots,
		// lined up with the row above. A blank cell selects nothing when tapped.
		View leftEmptyView = inflateDetailView(inflater, three, params, "", "");
		View cheapest1View = inflateDetailView(inflater, three, params, get(CHEAPEST_1_HOUR), get(CHEAPEST_1_PRICE));
		View cheapest2View = inflateDetailView(inflater, three, params, get(CHEAPEST_2_HOUR), get(CHEAPEST_2_PRICE));
		View cheapest3View = inflateDetailView(inflater, three, params, get(CHEAPEST_3_HOUR), get(CHEAPEST_3_PRICE));
		View rightEmptyView = inflateDetailView(inflater, three, params, "", "");
		
		three.addView(leftEmptyView);
		three.addView(cheapest1View);
		three.addView(cheapest2View);
		three.addView(cheapest3View);
		three.addView(rightEmptyView);
	}
	
	/**
	 * Shorthand for a cell that keeps the layout's background.
	 */
	private View inflateDetailView(LayoutInflater inflater, LinearLayout parent, LinearLayout.LayoutParams params, String date, String price){
		return inflateDetailView(inflater, parent, params, date, price, null);
	}
	
	/**
	 * Each cell but a blank one passes its hour text to MainController.handleHour when tapped. A
	 * non-null colour must be accepted by Color.parseColor.
	 */
	private View inflateDetailView(LayoutInflater inflater, LinearLayout parent, LinearLayout.LayoutParams params, String date, String price, String backgroungColor){
		View detailView = inflater.inflate(R.layout.detail_hour_price, parent, false);
		Spanned dateSpan = new SpannedString(date);
	    Spanned priceSpan = new SpannedString(price);
	    detailView.setLayoutParams(params);
	    setHelveticaTextInResource(detailView, R.id.detail_hour_price_hour, dateSpan);
		setHelveticaTextInResource(detailView, R.id.detail_hour_price_price, priceSpan);
		
		// Copied to a final local so the click listener can capture it.
		final String selectableHour = date;
		
		detailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!selectableHour.equals("")) MainController.handleHour(selectableHour);
			}
		});
		
		if(backgroungColor != null){
			detailView.setBackgroundColor(Color.parseColor(backgroungColor));
		}
		
		return detailView;
	}
	
	public TextView findTextView(View v, int id){
		return (TextView)v.findViewById(id);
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
}
