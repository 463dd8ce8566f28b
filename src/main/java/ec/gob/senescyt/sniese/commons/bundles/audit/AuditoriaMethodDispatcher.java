/*
 * Wraps a Jersey request dispatcher and lets it serve the request. Then it builds an audit model
 * from the finished context and the current user, and writes the model only when its status counts
 * as successful.
 */
package ec.gob.senescyt.sniese.commons.bundles.audit;

import com.sun.jersey.api.core.HttpContext;
import com.sun.jersey.spi.dispatch.RequestDispatcher;

import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;

public class AuditoriaMethodDispatcher implements RequestDispatcher {

  private RequestDispatcher dispatcher;

  private AuditoriaWriter auditoriaWriter;

  private PrincipalProvider principalProvider;

  public AuditoriaMethodDispatcher(RequestDispatcher dispatcher, AuditoriaWriter auditoriaWriter, PrincipalProvider principalProvider) {
    this.dispatcher = dispatcher;
    this.auditoriaWriter = auditoriaWriter;
    this.principalProvider = principalProvider;
  }

  @Override
  public void dispatch(Object resource, HttpContext context) {
    // The wrapped dispatcher must run first, because esAuditable and the writer read the response
    // status and entity it produces.
    dispatcher.dispatch(resource, context);
    // The user may be null; the model then reports an anonymous name.
    ModeloAuditable modeloAuditable = new ModeloAuditable(context, principalProvider.obtenerUsuario());
    if (modeloAuditable.esAuditable()) {
      auditoriaWriter.escribir(modeloAuditable);
    }
  }

}
