package ec.gob.senescyt.sniese.commons.bundles.audit;

import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;

/* Pone la direccion del cliente en la cabecera X-Remote-Addr, que lee ModeloAuditable */
public class DireccionRemotaFilter implements ContainerRequestFilter {

  @Context
  private HttpServletRequest peticionServlet;

  @Override
  public ContainerRequest filter(ContainerRequest peticion) {
    peticion.getRequestHeaders().putSingle("X-Remote-Addr", peticionServlet.getRemoteAddr());
    return peticion;
  }

}
