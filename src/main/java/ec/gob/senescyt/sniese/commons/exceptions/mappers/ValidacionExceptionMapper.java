/*
 * Turns a Bean Validation ConstraintViolationException into a 400 response whose body is
 * Dropwizard's ValidationErrorMessage, built from all the violations. @Provider lets JAX-RS
 * discover the mapper by scanning.
 */
package ec.gob.senescyt.sniese.commons.exceptions.mappers;

import io.dropwizard.jersey.validation.ValidationErrorMessage;

import javax.validation.ConstraintViolationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class ValidacionExceptionMapper implements ExceptionMapper<ConstraintViolationException> {
    private static final int BAD_REQUEST = 400;

    @Override
    public Response toResponse(ConstraintViolationException exception) {
        final ValidationErrorMessage message = new ValidationErrorMessage(exception.getConstraintViolations());
        return Response.status(BAD_REQUEST).entity(message).build();
    }
}
