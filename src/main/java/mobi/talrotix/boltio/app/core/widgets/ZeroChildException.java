/*
 * A checked exception that carries only a message and adds no fields.
 */
package mobi.talrotix.boltio.app.core.widgets;

public class ZeroChildException extends Exception {

    public ZeroChildException(String message) {
        super(message);
    }
}
