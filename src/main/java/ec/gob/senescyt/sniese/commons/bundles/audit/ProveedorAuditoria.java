/*
 * Decorates Jersey's resource method dispatch provider. For each resource method, it asks the
 * wrapped provider for a dispatcher, and wraps that dispatcher in an auditing one only for POST,
 * PUT and DELETE. Other methods, such as GET, keep the original dispatcher untouched.
 */
package ec.gob.senescyt.sniese.commons.bundles.audit;

import com.sun.jersey.api.model.AbstractResourceMethod;
import com.sun.jersey.spi.container.ResourceMethodDispatchProvider;
import com.sun.jersey.spi.dispatch.RequestDispatcher;

import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;

import java.util.Arrays;
import java.util.List;

public class ProveedorAuditoria implements ResourceMethodDispatchProvider {

  /**
   * The match is exact and case-sensitive, so only these upper-case verbs are wrapped.
   */
  private static final List<String> METODOS_AUDITABLE = Arrays.asList("POST", "PUT", "DELETE");

  private ResourceMethodDispatchProvider provider;

  private PrincipalProvider principalProvider;

  private AuditoriaWriter auditoriaWriter;

  public ProveedorAuditoria(ResourceMethodDispatchProvider provider, PrincipalProvider principalProvider, AuditoriaWriter auditoriaWriter) {
    this.provider = provider;
    this.principalProvider = principalProvider;
    this.auditoriaWriter = auditoriaWriter;
  }

  @Override
  public RequestDispatcher create(AbstractResourceMethod abstractResourceMethod) {
    // The delegate always builds the real dispatcher, so the auditing wrapper only adds work after
    // dispatch.
    RequestDispatcher requestDispatcher = provider.create(abstractResourceMethod);
    if (metodoAuditable(abstractResourceMethod.getHttpMethod())) {
      return new AuditoriaMethodDispatcher(requestDispatcher, auditoriaWriter, principalProvider);
    }
    return requestDispatcher;
  }

  private boolean metodoAuditable(String metodo) {
    return METODOS_AUDITABLE.contains(metodo);
  }

}
