/*
 * Resolves a token into user information by calling the user service's token lookup endpoint.
 */
package ec.gob.senescyt.sniese.commons.clients;

import com.sun.jersey.core.util.MultivaluedMapImpl;

import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;
import ec.gob.senescyt.sniese.commons.security.Usuario;
import ec.gob.senescyt.sniese.commons.security.UsuarioAutenticado;

import javax.ws.rs.core.MultivaluedMap;

public class ServicioUsuarioCliente extends AbstractServicioCliente {

  private static final String URL_POR_TOKEN = "usuario/porToken/v2";

  public ServicioUsuarioCliente(ServicioFactory factory, PrincipalProvider principalProvider) {
    super(factory, principalProvider);
  }

  public Usuario obtenerInformacionUsuarioPorToken(String token) {
    MultivaluedMap<String, String> parametros = new MultivaluedMapImpl();
    parametros.add("token", token);
    // The token is sent as a query parameter, and the reply is deserialized as UsuarioAutenticado,
    // returned through the Usuario type.
    return get(URL_POR_TOKEN, parametros).getEntity(UsuarioAutenticado.class);
  }
}
