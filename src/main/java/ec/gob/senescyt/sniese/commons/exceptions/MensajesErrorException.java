/*
 * Carries either a plain message or an Errores collection. Only the Errores constructor sets
 * errores, so getErrores returns null after the message constructor.
 */
package ec.gob.senescyt.sniese.commons.exceptions;

import ec.gob.senescyt.sniese.commons.core.Errores;

public class MensajesErrorException extends RuntimeException {
    private Errores errores;

    public MensajesErrorException(String mensaje) {
        super(mensaje);
    }

    public MensajesErrorException(Errores errores) {
        this.errores = errores;
    }

    public Errores getErrores() {
        return errores;
    }
}
