/*
 * Pairs a command with a Runnable. The command runs on the calling thread, which is a background
 * task when started through execute. Once the command returns, the Runnable is posted to the UI
 * thread of the Activity passed as context. AsyncCommandRunner's push does not record this wrapper
 * type.
 */
package mobi.talrotix.boltio.app.core.async;

import android.app.Activity;
import android.content.Context;

import mobi.talrotix.boltio.app.app.AppConfig;

public class CommandAndRunnableAsyncCommand implements AsyncCommand{

    private AsyncCommand command = null;
    private Runnable runnable = null;


    public CommandAndRunnableAsyncCommand( AsyncCommand c , Runnable r ){
       command = c;
       runnable = r;
    }

    public static void execute( Context context , AsyncCommand c , Runnable r){
        AppConfig.log("CommandAndRunnableAsyncCommand");
        AppConfig.log(c.getClass().toString());
        CommandAndRunnableAsyncCommand data = new CommandAndRunnableAsyncCommand(c,r);
        AsyncCommandRunner.execute( data , context );
    }

    @Override
    public void run( Context context ) {
        this.command.run( context );
        // The context must be an Activity; otherwise this cast throws ClassCastException after the
        // command has already run.
        Activity a = (Activity)context;
        a.runOnUiThread( this.runnable );
    }

    @Override
    public void run( Context context, String arg ) {
        this.command.run( context , arg );
        Activity a = (Activity)context;
        a.runOnUiThread(this.runnable);
    }
}
