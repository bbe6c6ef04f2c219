/*
 * Hosts the main screen, a view pager with a page indicator, and registers itself with
 * MainController before asking it to load market data. The controller then calls back into
 * refreshViewPager when prices or the selected hour change, and into showDialog when today's
 * prices fail to load. Both callbacks post their work with runOnUiThread, because they may be
 * reached from command code as well as from onCreate.
 */
package mobi.talrotix.boltio.app.app.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import mobi.talrotix.boltio.app.R;
import mobi.talrotix.boltio.app.app.AppConfig;
import mobi.talrotix.boltio.app.app.async.CheckMarketAsyncCommand;
import mobi.talrotix.boltio.app.app.controllers.MainController;
import mobi.talrotix.boltio.app.app.views.MainPagerAdapter;
import mobi.talrotix.boltio.app.core.TimePicker;
import mobi.talrotix.boltio.app.core.viewpagerindicator.CirclePageIndicator;

public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_viewpager);

		// Must come before askMarketData below, since the controller uses this activity as the
		// Context for cache and network calls and as the target of refresh and dialog calls.
		MainController.setMainActivity(this);

		ViewPager pager = (ViewPager) findViewById(R.id.main_activity_viewpager);

		pager.setAdapter(new MainPagerAdapter());

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.main_activity_page_indicator);
		indicator.setViewPager(pager);

		MainController.askMarketData();
	}

	public void refreshViewPager() {
		// runOnUiThread runs the block at once when already on the UI thread and posts it
		// otherwise; notifyDataSetChanged makes the pager rebuild its pages from the controller's
		// current state.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewPager view = (ViewPager) findViewById(R.id.main_activity_viewpager);
				view.getAdapter().notifyDataSetChanged();
			}
		});
	}

	public void changeHour(View origin) {

		DialogFragment newFragment = new TimePicker();
		newFragment.show(getSupportFragmentManager(), "timePicker");
	}

	public void shareApp(View origin) {

		// Only SHARE_APP_TEXT is sent, as plain text in an implicit ACTION_SEND intent, so the
		// system picks or asks for the receiving app.
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.SHARE_APP_TEXT);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	public void showDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Retry starts a fresh CheckMarketAsyncCommand through the overload
						// without a date, whose result again goes to
						// MainController.handleJsonString; cancel just closes the dialog and
						// leaves today's prices unloaded.
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							CheckMarketAsyncCommand.execute(MainActivity.this);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage("Error al consultar las tarifas").setPositiveButton("Intentar de nuevo", dialogClickListener)
						.setNegativeButton("Cancelar", dialogClickListener).show();
			}
		});

	}
}
