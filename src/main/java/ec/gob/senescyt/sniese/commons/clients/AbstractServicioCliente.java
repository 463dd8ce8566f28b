/*
 * Base for JSON REST clients. It resolves a resource name to a URL through the factory and
 * attaches optional query parameters. It sets Authorization to the current user's credentials when
 * a user is present, or to the factory's token otherwise. get and post share this request building
 * and return the raw ClientResponse to callers.
 */
package ec.gob.senescyt.sniese.commons.clients;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;

import java.io.Serializable;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

public abstract class AbstractServicioCliente implements ServicioCliente {

  private ServicioFactory factory;

  protected PrincipalProvider principalProvider;

  private Client cliente;

  public AbstractServicioCliente(ServicioFactory factory, PrincipalProvider principalProvider) {
    this.factory = factory;
    this.principalProvider = principalProvider;
    // Each client instance creates and keeps its own Jersey Client.
    this.cliente = Client.create();
  }

  @Override
  public ClientResponse get(String recurso, MultivaluedMap<String, String> parametros) {
    WebResource.Builder builder = construirSolicitud(recurso, parametros);
    return builder.get(ClientResponse.class);
  }

  @Override
  public ClientResponse post(String recurso, Serializable entidad) {
    // POST sends no query parameters; the entity is sent as the JSON body.
    WebResource.Builder builder = construirSolicitud(recurso, null);
    return builder.post(ClientResponse.class, entidad);
  }

  private WebResource.Builder construirSolicitud(String recurso, MultivaluedMap<String, String> parametros) {
    WebResource webResource = cliente.resource(factory.urlParaRecurso(recurso));

    // A null map means the URL gets no query string.
    if (parametros != null) {
      webResource = webResource.queryParams(parametros);
    }

    String authToken = obtenerAuthToken();

    // The token goes into the header as given, with no scheme prefix. Both Accept and Content-Type
    // are JSON.
    return webResource.header(HttpHeaders.AUTHORIZATION, authToken)
            .accept(MediaType.APPLICATION_JSON_TYPE).type(MediaType.APPLICATION_JSON_TYPE);
  }

  private String obtenerAuthToken() {
    // The provider is queried twice, so a user present in the check is assumed still present on
    // the second call.
    return principalProvider.obtenerUsuario() != null ? principalProvider.obtenerUsuario().getCredenciales()
            : factory.getToken();
  }
}
