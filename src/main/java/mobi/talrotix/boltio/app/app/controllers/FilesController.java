/*
 * Caches market JSON in app-private files named by a date string plus the .pvpc suffix, one file
 * per date, and reads it back; MainController writes each parsed reply and reads today's file
 * before going to the network.
 */
package mobi.talrotix.boltio.app.app.controllers;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import mobi.talrotix.boltio.app.app.AppConfig;

public class FilesController {

	private static String filenameAppend = ".pvpc";

	public static boolean cacheMarketData(Context ctx, String date, String data) {
		boolean success = false;
		String filename = date + filenameAppend;
		FileOutputStream outputStream;

		try {
			// MODE_PRIVATE without append replaces any earlier file for the same date; any
			// exception makes the method return false.
			outputStream = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
			outputStream.write(data.getBytes());
			outputStream.close();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	public static String getCachedMarkedData(Context ctx, String date) {
		StringBuilder builder = new StringBuilder();

		try {

			FileInputStream fis = ctx.openFileInput(date + filenameAppend);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader bufferedReader = new BufferedReader(isr);
			String line = "";

			// Lines are joined without their line breaks, so the text returned matches what was
			// written except for dropped newlines.
			while ((line = bufferedReader.readLine()) != null) {
				builder.append(line);
			}
			bufferedReader.close();

		} catch (FileNotFoundException e) {
			AppConfig.log("FileNotFoundException");
			// A missing file or read error returns the AppConfig.EMPTY_STRING object itself, which
			// the caller tests by reference.
			return AppConfig.EMPTY_STRING;
		} catch (IOException e) {
			AppConfig.log("IOException");
			return AppConfig.EMPTY_STRING;
		}

		return builder.toString();
	}
}
