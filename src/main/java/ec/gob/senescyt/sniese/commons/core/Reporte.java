/*
 * A report is a non-empty name plus a non-null data map, and Bean Validation annotations enforce
 * both.
 */
package ec.gob.senescyt.sniese.commons.core;

import java.util.Map;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

public interface Reporte {
    @NotEmpty
    String getNombre();

    @NotNull
    Map getDatos();
}
