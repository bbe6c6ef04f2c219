/*
 * Exposes an inner command, which AsyncCommandRunner records in place of the wrapper.
 */
package mobi.talrotix.boltio.app.core.async;

public interface HistorialCommand {

    AsyncCommand getCommand();

}
