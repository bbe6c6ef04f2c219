/*
 * Runs AsyncCommand objects on background AsyncTasks. Each command first goes through push, which
 * records selected commands on a shared static stack, matching them by simple class name. A
 * command is recorded before its task starts, so the record exists even if run later throws. All
 * state is static and shared by every caller.
 */
package mobi.talrotix.boltio.app.core.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import mobi.talrotix.boltio.app.app.AppConfig;

public class AsyncCommandRunner {

    private static List<String> commandsHistorical = Arrays.asList("LastFetchCouponsAsyncCommand");
    private static List<String> commandsToLog = Arrays.asList("FetchCouponsAsyncCommand","FetchNearCouponsAsyncCommand");
    private static Stack<AsyncCommand> commands = new Stack<AsyncCommand>();


    public static void execute( AsyncCommand command , Context context ){
        push(command);
        AppConfig.log("AsyncCommandRunner Class " + command.getClass().toString() );
        async(command, context);
    }

    public static void execute( AsyncCommand command , Context context , String param ) {
        push(command);
        async(command, context, param);
    }

    public static void push( AsyncCommand command ){
        // getClass().toString() gives, for example, "class a.b.FetchCouponsAsyncCommand"; the last
        // dot-separated piece is the simple name compared below.
        String[] classNameArray = command.getClass().toString().split("\\.");
        if( classNameArray.length != 0 ){
            String className = classNameArray[classNameArray.length-1];
            if( commandsToLog.contains(className) ){
                commands.push(command);
            }
            // A command listed here must implement HistorialCommand, or the cast throws
            // ClassCastException. The command it returns is recorded, not the wrapper.
            if( commandsHistorical.contains(className) ){
                HistorialCommand c = (HistorialCommand) command;
                commands.push( c.getCommand() );
            }
        }
    }

    private static void async( final AsyncCommand command ,  final Context context ){
        new AsyncTask(){

            @Override
            protected Object doInBackground( Object... objects ) {
                AppConfig.log( command.getClass().toString() );
                // This runs on the AsyncTask's worker thread, so the command must not touch views
                // directly.
                command.run( context );
                return null;
            }

        }.execute();
    }

    private static void async( final AsyncCommand command ,  final Context context , final String arg ){
        new AsyncTask(){

            @Override
            protected Object doInBackground( Object... objects ) {
                AppConfig.log(command.getClass().toString());
                command.run( context , arg );
                return null;
            }

        }.execute();
    }
}
