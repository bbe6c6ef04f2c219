/*
 * A unit of work run off the UI thread, with or without one string argument.
 */
package mobi.talrotix.boltio.app.core.async;

import android.content.Context;

public interface AsyncCommand {

    public void run( Context context );

    public void run( Context context , String arg );

}
