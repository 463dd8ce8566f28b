package ec.gob.senescyt.sniese.commons.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects MensajeError entries in insertion order and serves as the response body of several
 * error mappers. getErrors returns the list itself, not a copy.
 */
public class Errores {

    private List<MensajeError> errors = new ArrayList<MensajeError>();

    public void agregar(MensajeError mensajeError) {
        this.errors.add(mensajeError);
    }

    public List<MensajeError> getErrors() {
        return errors;
    }
}
