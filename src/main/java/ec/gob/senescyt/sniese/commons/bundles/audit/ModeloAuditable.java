/*
 * Adapts a finished Jersey request and its user to the values an audit line needs. Every getter
 * reads the live context on each call, so the model should be used while that context is still
 * valid.
 */
package ec.gob.senescyt.sniese.commons.bundles.audit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jersey.api.core.HttpContext;

import ec.gob.senescyt.sniese.commons.security.Usuario;

import io.dropwizard.jackson.Jackson;

import org.joda.time.DateTime;

public class ModeloAuditable {

  private final HttpContext context;

  private final Usuario usuarioAutenticado;

  private final static ObjectMapper MAPPER = Jackson.newObjectMapper();

  public ModeloAuditable(HttpContext context, Usuario usuarioAutenticado) {
    this.context = context;
    this.usuarioAutenticado = usuarioAutenticado;
  }

  public String getNombreUsuario() {
    if (usuarioAutenticado == null) {
      // Placeholder used when no authenticated user is present.
      return "USUARIO_ANONIMO";
    }
    return usuarioAutenticado.getNombreUsuario();
  }

  public String getDireccionRemota() {
    // Gives the first X-Remote-Addr header value, or null when the request lacks that header.
    return context.getRequest().getRequestHeaders().getFirst("X-Remote-Addr");
  }

  public String getEntidad() {
    String entidad;

    try {
      // Serializes the response entity with a Jackson mapper shared by all instances. If
      // serialization fails, it falls back to reading the request body as a String.
      entidad = MAPPER.writeValueAsString(context.getResponse().getEntity());
    } catch (JsonProcessingException e) {
      entidad = context.getRequest().getEntity(String.class);
    }

    return entidad;
  }

  public DateTime getFecha() {
    // Gives the time of this call, not the time the request arrived.
    return DateTime.now();
  }

  public String getRuta() {
    return this.context.getRequest().getPath();
  }

  public int getCodigoRespuesta() {
    return this.context.getResponse().getStatus();
  }

  public String getVerboMetodo() {
    return this.context.getRequest().getMethod();
  }

  public boolean esAuditable() {
    int estado = getCodigoRespuesta();
    // Accepts only 200 through 299; for example, 204 is audited, while 301 and 404 are not.
    return 199 < estado && estado < 300;
  }

}
