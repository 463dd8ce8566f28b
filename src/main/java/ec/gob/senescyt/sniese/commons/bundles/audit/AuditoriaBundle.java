/*
 * Wires auditing into a Dropwizard application when it runs. It loads the writer class named in
 * the secure audit configuration by reflection and creates one instance. It then registers that
 * writer with Jersey, along with the principal provider, and adds a request filter. initialize
 * does nothing, so all setup waits until the configuration exists.
 */
package ec.gob.senescyt.sniese.commons.bundles.audit;

import ec.gob.senescyt.sniese.commons.configurations.ConfiguracionSnieseBase;
import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;

import io.dropwizard.ConfiguredBundle;
import io.dropwizard.setup.Bootstrap;
import io.dropwizard.setup.Environment;

public class AuditoriaBundle<T extends ConfiguracionSnieseBase> implements ConfiguredBundle<T> {

  private PrincipalProvider principalProvider;

  public AuditoriaBundle(PrincipalProvider principalProvider) {
    this.principalProvider = principalProvider;
  }

  @Override
  public void run(T configuration, Environment environment) throws IllegalAccessException, InstantiationException, ClassNotFoundException {
    // The configured name must be a fully qualified class with a public no-argument constructor
    // that implements AuditoriaWriter. Otherwise run throws, or the cast fails.
    Class clazz = Class.forName(configuration.getConfiguracionSegura().getConfiguracionAuditoria().getWriterClass());

    AuditoriaWriter auditoriaWriter = (AuditoriaWriter) clazz.newInstance();
    environment.jersey().register(new AuditoriaMethodDispatcherAdapter(principalProvider, auditoriaWriter));
    environment.jersey().getResourceConfig().getContainerRequestFilters().add(new DireccionRemotaFilter());
  }

  @Override
  public void initialize(Bootstrap<?> bootstrap) {
  }

}
