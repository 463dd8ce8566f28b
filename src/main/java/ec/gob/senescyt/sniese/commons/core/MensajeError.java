/*
 * Error entry pairing a type code with a readable message, set only in the constructor and
 * collected into Errores for responses.
 */
package ec.gob.senescyt.sniese.commons.core;

public class MensajeError {

    private String tipo;

    private String mensaje;

    public MensajeError(String tipo, String mensaje) {
        this.tipo = tipo;
        this.mensaje = mensaje;
    }

    public String getTipo() {
        return tipo;
    }

    public String getMensaje() {
        return mensaje;
    }
}
