/*
 * Wraps a wholesale market JSON whose "siosbi" object holds a list of named time series. The
 * constructor picks series out by the name in each one's first "Atributo" entry and keeps three of
 * them as JSON; maps and text listings are built from that JSON on demand, keyed by each
 * interval's "Pos" value. Hourly prices come from the "Precio medio ponderado" series, with hour 0
 * reading position 1, and are divided by 1000. The date comes from the "fechaAplica" field and is
 * shown as a Spanish weekday name.
 */
package mobi.talrotix.boltio.app.app.models;

import android.support.v4.view.PagerAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import mobi.talrotix.boltio.app.app.AppConfig;

public class WholesaleMarket implements Market {

    JsonObject market;
    JsonObject siosbi;
    /**
     * Each series field stays null until handleSerieTemporal sees a series with the matching name;
     * a later series with the same name replaces an earlier one.
     */
    JsonObject precioDiarioBaseSerie;
    JsonObject precioMedioPonderadoSerie;
    JsonObject precioDiarioDuranteSemanaSerie;

    /**
     * Cached copies filled only by populateMaps; the price lookups below rebuild their map from
     * JSON instead of reading these.
     */
    HashMap<String, String> precioDiarioBaseMap;
    HashMap<String, String> precioMedioPonderadoMap;
    HashMap<String, String> precioDiarioDuranteSemanaMap;

    /**
     * Cached listings filled only by populateStrings.
     */
    String precioDiarioBaseString;
    String precioMedioPonderadoString;
    String precioDiarioDuranteSemanaString;

    public WholesaleMarket(JsonObject marketJsonObject) {
        market = marketJsonObject;
        // siosbi must be set before populateSeries, which reads it through getSiosbi.
        siosbi = market.get("siosbi").getAsJsonObject();
        populateSeries();
    }

    public JsonObject getSiosbi() {
        return siosbi;
    }

    public float findPriceByHourAsFloat(int hour) {
        // Series positions are one-based: hour 0 reads position "1" and hour 23 reads "24".
        hour = hour + 1;
        String hourSingle = String.valueOf(hour);
        if (!getPrecioMedioPonderadoSerieMap().containsKey(hourSingle)) return 0f;
        // Example: a stored Ctd of "52,34" is trimmed to "52.3" by serieTemporalToMap, so this
        // returns 52.3 / 1000 = 0.0523. Each call rebuilds the map from the JSON series.
        return Float.parseFloat(getPrecioMedioPonderadoSerieMap().get(hourSingle)) / 1000;
    }

    @Override
    public String findPriceByHourAsString(int hour) {
        // Hours outside 0 to 23 give an empty string; otherwise the price gets a comma separator
        // and is cut to five characters, so 0.0523f gives "0,052".
        if (hour < 0 || hour > 23) return "";

        float price = findPriceByHourAsFloat(hour);
        String priceString = String.valueOf(price);
        priceString = priceString.replace(".", ",");
        if (priceString.length() >= 5)
            priceString = priceString.substring(0, 5);
        else
            priceString = priceString.substring(0, priceString.length());

        return priceString;
    }

    @Override
    public int findBestThreeInARow() {
        // Unlike the public market, this scans from hour 0 regardless of the selected hour; -1
        // remains only if no window sum compares below Float.MAX_VALUE.
        float previousPrice = Float.MAX_VALUE;
        int bestPosition = -1;

        // Windows start at hours 0 to 21, so the last one covers hours 21 to 23. The strict
        // comparison keeps the earliest start on a tie.
        for (int i = 0; i < 22; i++) {
            float price = this.findPriceByHourAsFloat(i) + this.findPriceByHourAsFloat(i + 1) + this.findPriceByHourAsFloat(i + 2);
            if (previousPrice > price) {
                previousPrice = price;
                bestPosition = i;
            }
        }
        return bestPosition;
    }

    @Override
    public String getDayNameOfMarket() {
        // Returns fixed text, not a label derived from the date.
        return "getDayNameOfMarket";
    }

    private void populateSeries() {
        // A series' name is the "value" of the first element of its "Atributo" array; every series
        // is handed on, and unmatched names are only logged.
        JsonArray seriesTemporales = getSiosbi().getAsJsonArray("SeriesTemporales");
        if (seriesTemporales.size() != 0) {
            for (int i = 0; i < seriesTemporales.size(); i++) {
                JsonObject serieTemporal = seriesTemporales.get(i).getAsJsonObject();
                String value = serieTemporal.get("Atributo").getAsJsonArray().get(0).getAsJsonObject().get("value").getAsString();
                handleSerieTemporal(value, serieTemporal);
            }
        }
    }

    private void populateMaps() {
        // Each getter parses its series again, so all three series must be present when this runs.
        precioDiarioBaseMap = getPrecioDiarioBaseSerieMap();
        precioMedioPonderadoMap = getPrecioMedioPonderadoSerieMap();
        precioDiarioDuranteSemanaMap = getPrecioDiarioDuranteSemanaSerieMap();
    }

    private void populateStrings() {
        precioDiarioBaseString = getPrecioDiarioBaseSerie();
        precioMedioPonderadoString = getPrecioMedioPonderadoSerie();
        precioDiarioDuranteSemanaString = getPrecioDiarioDuranteSemanaSerie();
    }

    private void handleSerieTemporal(String serieTemporalName, JsonObject serieTemporal) {
        AppConfig.log(serieTemporalName);
        // Names must match exactly, including case and the bracketed suffix; the three checks
        // compare against distinct names, so a series fills at most one field.
        if (serieTemporalName.equals("Precio medio ponderado"))
            precioMedioPonderadoSerie = serieTemporal;
        if (serieTemporalName.equals("Precio diario base"))
            precioDiarioBaseSerie = serieTemporal;
        if (serieTemporalName.equals("Precio diario durante la semana (OMIP)"))
            precioDiarioDuranteSemanaSerie = serieTemporal;

    }

    @Override
    public String getDateAsString() {
        // The value is expected in AppConfig.MARKET_DATEFORMAT, which getSpanishDaynameOfDate
        // parses.
        return siosbi.get("fechaAplica").getAsString();
    }

    @Override
    public String getSpanishDaynameOfDate() {

        String formattedDate = getDateAsString();
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(AppConfig.MARKET_DATEFORMAT);
        // The English locale keeps weekday names in line with the map keys below; unmatched output
        // gives "Información".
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

        if (spanishWeekDays.containsKey(englishWeekDay))
            englishWeekDay = spanishWeekDays.get(englishWeekDay);
        else
            englishWeekDay = "Información";

        return englishWeekDay;

    }

    public String getPrecioDiarioBaseSerie() {
        return serieTemporalToString(precioDiarioBaseSerie);
    }

    public String getPrecioMedioPonderadoSerie() {
        return serieTemporalToString(precioMedioPonderadoSerie);
    }

    public String getPrecioDiarioDuranteSemanaSerie() {
        return serieTemporalToString(precioDiarioDuranteSemanaSerie);
    }

    private String serieTemporalToString(JsonObject serieTemporal) {
        // The path is Periodo, then its Intervalo array; each element supplies Pos.value as the
        // hour and Ctd.value as the amount.
        JsonArray intervalos = serieTemporal.get("Periodo").getAsJsonObject().get("Intervalo").getAsJsonArray();
        String intervalosString = "";
        if (intervalos.size() > 0) {
            for (int i = 0; i < intervalos.size(); i++) {
                String hora = intervalos.get(i).getAsJsonObject().get("Pos").getAsJsonObject().get("value").getAsString();
                String value = intervalos.get(i).getAsJsonObject().get("Ctd").getAsJsonObject().get("value").getAsString();
                // Each interval adds one line "Pos - Ctd" with the full quantity text, such as "1
                // - 52,34"; no intervals yield an empty string.
                intervalosString = intervalosString + hora + " - " + value + "\n";
            }
        }
        return intervalosString;
    }

    public HashMap<String, String> getPrecioDiarioBaseSerieMap() {
        return serieTemporalToMap(precioDiarioBaseSerie);
    }

    public HashMap<String, String> getPrecioMedioPonderadoSerieMap() {
        return serieTemporalToMap(precioMedioPonderadoSerie);
    }

    public HashMap<String, String> getPrecioDiarioDuranteSemanaSerieMap() {
        return serieTemporalToMap(precioDiarioDuranteSemanaSerie);
    }

    private HashMap<String, String> serieTemporalToMap(JsonObject serieTemporal) {
        HashMap<String, String> serieMap = new HashMap<String, String>();
        JsonArray intervalos = serieTemporal.get("Periodo").getAsJsonObject().get("Intervalo").getAsJsonArray();
        if (intervalos.size() > 0) {

            for (int i = 0; i < intervalos.size(); i++) {
                String hora = intervalos.get(i).getAsJsonObject().get("Pos").getAsJsonObject().get("value").getAsString();
                // Only the first four characters of the quantity are kept before a comma becomes a
                // dot, so each value needs at least four characters: "52,34" gives "52.3" and
                // "4,567" gives "4.56".
                String value = intervalos.get(i).getAsJsonObject().get("Ctd").getAsJsonObject().get("value").getAsString().substring(0, 4).replace(",", ".");
                // A repeated Pos overwrites the earlier entry.
                serieMap.put(hora, value);
            }

        }
        return serieMap;
    }

    @Override
    public PagerAdapter getHoursAdapter() {
        // No adapter is built here; callers receive null.
        return null;
    }

}
