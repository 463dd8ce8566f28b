/*
 * Sends the Errores carried by a MensajesErrorException as a 400 body. When the exception was
 * built from a message alone, the entity is null and the message is not sent.
 */
package ec.gob.senescyt.sniese.commons.exceptions.mappers;

import ec.gob.senescyt.sniese.commons.exceptions.MensajesErrorException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class MensajesErrorExceptionMapper implements ExceptionMapper<MensajesErrorException> {
    @Override
    public Response toResponse(MensajesErrorException mensajesErrorException) {
        return Response.status(Response.Status.BAD_REQUEST).entity(mensajesErrorException.getErrores()).build();
    }
}
