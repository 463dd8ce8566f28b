/*
 * Contract for calling another service: GET a resource with query parameters, or POST a
 * serializable entity, each returning the raw Jersey response.
 */
package ec.gob.senescyt.sniese.commons.clients;

import com.sun.jersey.api.client.ClientResponse;

import java.io.Serializable;

import javax.ws.rs.core.MultivaluedMap;

public interface ServicioCliente {
    ClientResponse get(String recurso, MultivaluedMap<String, String> parametros);

    ClientResponse post(String recurso, Serializable entidad);
}
