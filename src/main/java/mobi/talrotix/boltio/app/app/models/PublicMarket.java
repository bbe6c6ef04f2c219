/*
 * Wraps one day's market JSON and serves hourly prices from its "normal" array. The constructor
 * copies that array into a map keyed by index as text, so element 0 is hour 0, and every price
 * lookup reads that map. Hours with no entry count as 0. Price strings use a comma decimal
 * separator and are cut to five characters. Date labels come from the "formated-date" field,
 * parsed with AppConfig.MARKET_DATEFORMAT and turned into "Hoy", "Mañana" or a Spanish weekday
 * name.
 */
package mobi.talrotix.boltio.app.app.models;

import android.support.v4.view.PagerAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import mobi.talrotix.boltio.app.app.AppConfig;
import mobi.talrotix.boltio.app.app.controllers.MainController;
import mobi.talrotix.boltio.app.app.widgets.HoursPriceAdapter;

public class PublicMarket implements Market {

    /**
     * Maps the hour index as text ("0", "1", ...) to the raw price string from the "normal" array;
     * it is filled once by populateSeries in the constructor.
     */
    HashMap<String, String> normalRate;
    HashMap<String, String> nightlyRate;
    HashMap<String, String> electricalRate;

    JsonObject market;

    public PublicMarket(JsonObject marketJsonObject) {
        // The JSON must be stored before populateSeries runs, since that method reads this field.
        market = marketJsonObject;
        populateSeries();
    }

    public String getDateAsString() {
        return this.market.get("formated-date").getAsString();
    }

    public Date getDate() {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(AppConfig.MARKET_DATEFORMAT);
        String formattedDate = getDateAsString();
        // Stays null when the text does not match AppConfig.MARKET_DATEFORMAT; the stack trace is
        // printed and null is returned.
        Date date = null;
        try {
            date = inputDateFormat.parse(formattedDate);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return date;
    }

    @Override
    public String findPriceByHourAsString(int hour) {
        // Only hours 0 to 23 are formatted; any other hour yields an empty string without a
        // lookup.
        if (hour < 0 || hour > 23) return "";

        float price = findPriceByHourAsFloat(hour);
        String priceString = String.valueOf(price);
        // Example: 0.12345f becomes "0.12345", then "0,12345", then is cut to "0,123"; a shorter
        // result such as "0,1" is kept whole.
        priceString = priceString.replace(".", ",");
        if (priceString.length() >= 5)
            priceString = priceString.substring(0, 5);
        else
            priceString = priceString.substring(0, priceString.length());

        return priceString;
    }

    public float findPriceByHourAsFloat(int hour) {
        String hourSingle = String.valueOf(hour);
        // Hours beyond the array's length have no key and price at 0.
        if (!getNormalRate().containsKey(hourSingle)) return 0f;
        // Stored prices may use a comma decimal separator, so it is turned into a dot before
        // parsing.
        return Float.parseFloat(getNormalRate().get(hourSingle).replace(",", "."));
    }

    public HashMap<String, String> getNormalRate() {
        return this.normalRate;
    }

    public String getSpanishDaynameOfDate() {

        String formattedDate = getDateAsString();
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(AppConfig.MARKET_DATEFORMAT);
        // The English locale is forced so the formatted weekday matches the English keys below,
        // whatever the device language is.
        SimpleDateFormat outputDateFormat = new SimpleDateFormat(AppConfig.NAMEDAY_DATEFORMAT, Locale.ENGLISH);
        Date date = null;
        try {
            date = inputDateFormat.parse(formattedDate);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        HashMap<String, String> spanishWeekDays = new HashMap<String, String>();
        spanishWeekDays.put("Monday", "Lunes");
        spanishWeekDays.put("Tuesday", "Martes");
        spanishWeekDays.put("Wednesday", "Miércoles");
        spanishWeekDays.put("Thursday", "Jueves");
        spanishWeekDays.put("Friday", "Viernes");
        spanishWeekDays.put("Saturday", "Sábado");
        spanishWeekDays.put("Sunday", "Domingo");

        String englishWeekDay = outputDateFormat.format(date);

        // Any output outside the seven English names falls back to "Información".
        if (spanishWeekDays.containsKey(englishWeekDay))
            englishWeekDay = spanishWeekDays.get(englishWeekDay);
        else
            englishWeekDay = "Información";

        return englishWeekDay;

    }

    @Override
    public int findBestThreeInARow() {
        float previousPrice = Float.MAX_VALUE;
        int bestPosition = -1;
        // The search starts at the selected hour, so earlier hours are never considered.
        int currentHour = MainController.getSelectedHourAsInt();

        // Start hours 21 and later are pulled back to 20, so windows 20-22 and 21-23 are still
        // compared; a selected hour of 23 checks starts 20 and 21.
        if(currentHour >= 21) currentHour=20;

        // The last start is 21, whose window ends at hour 23; on equal sums the earlier start is
        // kept.
        for (int i = currentHour; i < 22; i++) {
            float price = this.findPriceByHourAsFloat(i) + this.findPriceByHourAsFloat(i + 1) + this.findPriceByHourAsFloat(i + 2);
            if (previousPrice > price) {
                previousPrice = price;
                bestPosition = i;
            }
        }
        return bestPosition;

    }

    private void populateSeries() {

        JsonArray serie = market.getAsJsonArray("normal");

        normalRate = new HashMap<String, String>();

        // An empty array leaves the map empty, so every hour then prices at 0.
        if (serie.size() != 0) {
            for (int i = 0; i < serie.size(); i++) {
                String price = serie.get(i).getAsString();
                normalRate.put(String.valueOf(i), price);
            }
        }

    }

    @Override
    public String getDayNameOfMarket() {

        Date date = getDate();

        // Both checks compare yyyyMMdd text in the default time zone, so the time of day is
        // ignored.
        if (checkIfDateIsToday(date)) return "Hoy";

        else if (checkIfDateIsTomorrow(date)) return "Mañana";

        else return getDateAsString();

    }

    private boolean checkIfDateIsToday(Date marketDate) {
        Date today = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        return fmt.format(today).equals(fmt.format(marketDate));
    }

    private boolean checkIfDateIsTomorrow(Date marketDate) {
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls over month and year, so on the last day of a year the comparison uses
        // the first day of the next.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        return fmt.format(tomorrow.getTime()).equals(fmt.format(marketDate));
    }

    @Override
    public PagerAdapter getHoursAdapter() {
        // A new adapter bound to this market is built on every call.
        return new HoursPriceAdapter(this);
    }

}
