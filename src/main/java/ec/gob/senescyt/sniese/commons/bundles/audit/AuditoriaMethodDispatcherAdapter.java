/*
 * Adds auditing to Jersey's resource method dispatch. Jersey passes a dispatch provider to adapt,
 * which wraps it in a ProveedorAuditoria that shares this adapter's principal provider and audit
 * writer.
 */
package ec.gob.senescyt.sniese.commons.bundles.audit;

import com.sun.jersey.spi.container.ResourceMethodDispatchAdapter;
import com.sun.jersey.spi.container.ResourceMethodDispatchProvider;

import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;

import javax.ws.rs.ext.Provider;

@Provider
public class AuditoriaMethodDispatcherAdapter implements ResourceMethodDispatchAdapter {

  private PrincipalProvider principalProvider;

  private AuditoriaWriter auditoriaWriter;

  public AuditoriaMethodDispatcherAdapter(PrincipalProvider principalProvider, AuditoriaWriter auditoriaWriter) {
    this.principalProvider = principalProvider;
    this.auditoriaWriter = auditoriaWriter;
  }

  @Override
  public ResourceMethodDispatchProvider adapt(ResourceMethodDispatchProvider provider) {
    return new ProveedorAuditoria(provider, principalProvider, auditoriaWriter);
  }

}
