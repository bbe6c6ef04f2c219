/*
 * Replacement for the app's price server (AppConfig.ESIOS_MARKET), which cannot be had here.
 * It answers GET /pvpc/getinfo.php?date=yyyyMMdd on loopback from a data file holding one line a
 * day: the yyyyMMdd date and its 24 hourly prices, separated by spaces. An empty date means
 * today; a day the file lacks gets an answer with no body.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PriceServer {

	private final HttpServer server;
	private final Path dataFile;

	/** Starts serving dataFile on a free loopback port. */
	public PriceServer(Path dataFile) throws IOException {
		this.dataFile = dataFile;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/pvpc/getinfo.php", this::answer);
		server.start();
	}

	/** The address for AppConfig.ESIOS_MARKET, with its [DATE] placeholder. */
	public String marketUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/pvpc/getinfo.php?date=[DATE]";
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String date = query != null && query.startsWith("date=") ? query.substring(5) : "";
		if (date.isEmpty()) date = new SimpleDateFormat("yyyyMMdd").format(new Date());

		JsonObject market = null;
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			String[] fields = line.trim().split("\\s+");
			if (fields[0].equals(date) && fields.length == 25) market = toJson(fields);
		}

		if (market == null) {
			exchange.sendResponseHeaders(200, -1);
		} else {
			byte[] body = market.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private static JsonObject toJson(String[] fields) throws IOException {
		JsonObject market = new JsonObject();
		try {
			Date day = new SimpleDateFormat("yyyyMMdd").parse(fields[0]);
			market.addProperty("formated-date", new SimpleDateFormat("dd-MM-yyyy").format(day));
		} catch (ParseException e) {
			throw new IOException(e);
		}
		JsonArray normal = new JsonArray();
		for (int hour = 0; hour < 24; hour++) normal.add(fields[hour + 1]);
		market.add("normal", normal);
		return market;
	}
}
