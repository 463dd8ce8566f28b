/*
 * JAX-RS mapper that turns any Shiro AuthorizationException into a 401 response with a fixed
 * message body. None of the exception's own details go into the response.
 */
package ec.gob.senescyt.sniese.commons.exceptions.mappers;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.apache.shiro.authz.AuthorizationException;

public class ExcepcionAutenticacionMapper implements ExceptionMapper<AuthorizationException> {

    private static final String MENSAJE_CREDENCIALES_INCORRECTAS = "Credenciales incorrectas";

    @Override
    public Response toResponse(AuthorizationException exception) {
        return Response.status(Response.Status.UNAUTHORIZED).entity(MENSAJE_CREDENCIALES_INCORRECTAS).build();
    }
}
