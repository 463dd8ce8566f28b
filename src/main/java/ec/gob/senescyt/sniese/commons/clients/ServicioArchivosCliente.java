/*
 * Queries the archivos resource for files by id, optionally filtered by a hash. It returns only
 * the "elementos" member of the JSON reply.
 */
package ec.gob.senescyt.sniese.commons.clients;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;

import java.util.List;

import javax.ws.rs.core.MultivaluedMap;

public class ServicioArchivosCliente extends AbstractServicioCliente implements ServicioCliente {

  private static final String URL_PARA_OBTENER_ARCHIVOS = "archivos";

  public ServicioArchivosCliente(ServicioFactory factory, PrincipalProvider principalProvider) {
    super(factory, principalProvider);
  }

  public JsonNode obtenerArchivosConId(List<Integer> ids) {
    MultivaluedMap<String, String> parametros = construirParametrosConIds(ids);
    JsonNode node = obtenerArchivosConParametros(parametros);
    // JsonNode.get gives null when the reply has no "elementos" member.
    return node.get("elementos");
  }

  private MultivaluedMap<String, String> construirParametrosConIds(List<Integer> ids) {
    // Each id becomes its own repeated parameter; ids [3, 7] give id=3&id=7. An empty list sends
    // no id parameter at all, and a null list throws.
    MultivaluedMap<String, String> parametros = new MultivaluedMapImpl();
    for(Integer id: ids)
      parametros.add("id", String.valueOf(id));
    return parametros;
  }

  private JsonNode obtenerArchivosConParametros(MultivaluedMap<String, String> parametros) {
    return get(URL_PARA_OBTENER_ARCHIVOS, parametros).getEntity(JsonNode.class);
  }

  public JsonNode obtenerArchivosConId(List<Integer> ids, String hash) {
    MultivaluedMap<String, String> parametros = construirParametrosConIds(ids);
    // The hash is added after the ids, so [3] with hash h gives id=3&hash=h.
    parametros.add("hash", hash);
    JsonNode node = obtenerArchivosConParametros(parametros);
    return node.get("elementos");
  }

}
