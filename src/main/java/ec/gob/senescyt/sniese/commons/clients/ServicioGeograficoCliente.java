/*
 * Reads country and canton data from the geographic service as raw JSON trees, without query
 * parameters.
 */
package ec.gob.senescyt.sniese.commons.clients;

import com.fasterxml.jackson.databind.JsonNode;

import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;

public class ServicioGeograficoCliente extends AbstractServicioCliente implements ServicioCliente {

  /**
   * The trailing slash makes the id a path segment; for example, id "12" requests "paises/12".
   */
  private static final String URL_PARA_OBTENER_PAIS = "paises/";
  private static final String URL_PARA_OBTENER_CANTONES = "cantones";

  public ServicioGeograficoCliente(ServicioFactory factory, PrincipalProvider principalProvider) {
    super(factory, principalProvider);
  }

  public JsonNode obtenerPaisConId(String idPais) {
    return get(URL_PARA_OBTENER_PAIS + idPais, null).getEntity(JsonNode.class);
  }

  public JsonNode obtenerCantones() {
    return get(URL_PARA_OBTENER_CANTONES, null).getEntity(JsonNode.class);
  }
}
