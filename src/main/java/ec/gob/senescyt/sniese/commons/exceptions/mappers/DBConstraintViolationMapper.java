/*
 * Turns a Hibernate constraint violation into a 400 response whose Errores body holds one
 * ErrorRestriccion message naming the violated constraint.
 */
package ec.gob.senescyt.sniese.commons.exceptions.mappers;

import ec.gob.senescyt.sniese.commons.core.Errores;
import ec.gob.senescyt.sniese.commons.core.MensajeError;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.hibernate.exception.ConstraintViolationException;

public class DBConstraintViolationMapper implements ExceptionMapper<ConstraintViolationException> {
    @Override
    public Response toResponse(ConstraintViolationException exception) {
        Errores errores = new Errores();
        // If the driver reports no constraint name, String.format prints it as [null].
        errores.agregar(new MensajeError("ErrorRestriccion", String.format("Se viola la restricci\u00f3n [%s]", exception.getConstraintName())));
        return Response.status(Response.Status.BAD_REQUEST).entity(errores).build();
    }
}
