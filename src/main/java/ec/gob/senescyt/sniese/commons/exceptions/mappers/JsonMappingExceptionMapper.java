/*
 * Maps a Jackson JsonMappingException to a 400 response whose Errores body holds one ErrorFormato
 * entry, showing where in the input the mapping failed.
 */
package ec.gob.senescyt.sniese.commons.exceptions.mappers;

import com.fasterxml.jackson.databind.JsonMappingException;

import ec.gob.senescyt.sniese.commons.core.Errores;
import ec.gob.senescyt.sniese.commons.core.MensajeError;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class JsonMappingExceptionMapper implements ExceptionMapper<JsonMappingException> {
    @Override
    public Response toResponse(JsonMappingException exception) {
        Errores errores = new Errores();
        // InvalidFormatException is a subclass of JsonMappingException, and JAX-RS uses the mapper
        // for the closest exception type, so conversion errors go to InvalidFormatExceptionMapper
        // instead of this one.
        errores.agregar(new MensajeError("ErrorFormato", String.format("Formato inv\u00e1lido [%s]", exception.getPathReference())));
        return Response.status(Response.Status.BAD_REQUEST).entity(errores).build();
    }
}
