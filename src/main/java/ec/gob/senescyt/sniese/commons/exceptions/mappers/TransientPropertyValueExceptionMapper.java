/*
 * Turns Hibernate's rejection of a reference to an unsaved entity into a 400 response with one
 * ErrorReferencia message. An example is an Ejemplo posted with a padre that has no saved row,
 * which names the property padre.
 */
package ec.gob.senescyt.sniese.commons.exceptions.mappers;

import ec.gob.senescyt.sniese.commons.core.Errores;
import ec.gob.senescyt.sniese.commons.core.MensajeError;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.hibernate.TransientPropertyValueException;

public class TransientPropertyValueExceptionMapper implements ExceptionMapper<TransientPropertyValueException> {
    @Override
    public Response toResponse(TransientPropertyValueException exception) {
        Errores errores = new Errores();
        errores.agregar(new MensajeError("ErrorReferencia", String.format("La propiedad [%s] hace referencia a una entidad no guardada",
                exception.getPropertyName())));
        return Response.status(Response.Status.BAD_REQUEST).entity(errores).build();
    }
}
