/*
 * Maps a Jackson InvalidFormatException, raised when a value cannot be converted to its target
 * type, to a 400 response whose Errores body holds one ErrorConversion entry.
 */
package ec.gob.senescyt.sniese.commons.exceptions.mappers;

import com.fasterxml.jackson.databind.exc.InvalidFormatException;

import ec.gob.senescyt.sniese.commons.core.Errores;
import ec.gob.senescyt.sniese.commons.core.MensajeError;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class InvalidFormatExceptionMapper implements ExceptionMapper<InvalidFormatException> {
    @Override
    public Response toResponse(InvalidFormatException exception) {
        Errores errores = new Errores();
        // getPathReference describes where in the input JSON the bad value sat, so the message
        // points the user at that field.
        errores.agregar(new MensajeError("ErrorConversion", String.format("El dato en la columna [%s] es incorrecto", exception.getPathReference())));
        return Response.status(Response.Status.BAD_REQUEST).entity(errores).build();
    }
}
