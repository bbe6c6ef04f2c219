package mobi.talrotix.boltio.app.app.async;

import android.content.Context;

import java.io.IOException;

import mobi.talrotix.boltio.app.app.AppConfig;
import mobi.talrotix.boltio.app.app.controllers.MainController;
import mobi.talrotix.boltio.app.core.async.AsyncCommand;
import mobi.talrotix.boltio.app.core.async.AsyncCommandRunner;
import mobi.talrotix.boltio.app.core.http.HttpUtil;

/**
 * Clase que comprueba los precios del mercado eléctrico.
 * 
 * Realiza una petición al dataserver y entrega la información devuelta al controlador.
 */
public class CheckMarketAsyncCommand implements AsyncCommand {

	private static CheckMarketAsyncCommand instance = null;

	public static void execute(Context context) {
		AppConfig.log("Executing AsyncCommand");
		// The field only keeps the most recent command and is overwritten on every call.
		instance = new CheckMarketAsyncCommand();
		AsyncCommandRunner.execute(instance, context);
	}

	public static void execute(Context context, String date) {
		AppConfig.log("Executing AsyncCommand");
		instance = new CheckMarketAsyncCommand();
		AsyncCommandRunner.execute(instance, context, date);
	}

	@Override
	public void run(Context context) {
		// An empty date replaces [DATE] with nothing, so the request carries "date=" with no
		// value.
		this.run(context, "");
	}

	@Override
	public void run(Context context, String date) {
		AppConfig.log("Running AsyncCommand String");
		String response;
		try {
			String url = AppConfig.ESIOS_MARKET.replace(AppConfig.ESIOS_MARKET_DATE_REPLACE, date);
			response = HttpUtil.httpGetRequest(url);
			AppConfig.log(url);
			// Reached only when the request returned without IOException; an empty response makes
			// the controller show the retry dialog.
			MainController.handleJsonString(response);
		} catch (IOException e) {
			e.printStackTrace();
			// An unreachable server gets the same retry dialog as an empty response.
			MainController.handleJsonString(HttpUtil.EMPTY_REPONSE);
		}
	}
}
