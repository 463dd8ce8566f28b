/*
 * Unchecked exception for report failures, holding a message and, optionally, the underlying
 * cause.
 */
package ec.gob.senescyt.sniese.commons.exceptions;

public class ReporteException extends RuntimeException {
    public ReporteException(String message, Throwable origen) {
        super(message, origen);
    }

    public ReporteException(String message) {
        super(message);
    }
}
