/*
 * Adds security to a chain of decorated applications. At bootstrap it adds the Shiro bundle and an
 * audit bundle that receives the principal provider given to the constructor. At run time it
 * registers the mapper for authentication exceptions. These steps follow those of the decorator
 * passed as siguiente.
 */
package ec.gob.senescyt.sniese.commons.applications;

import ec.gob.senescyt.sniese.commons.bundles.audit.AuditoriaBundle;
import ec.gob.senescyt.sniese.commons.configurations.ConfiguracionSnieseBase;
import ec.gob.senescyt.sniese.commons.exceptions.mappers.ExcepcionAutenticacionMapper;
import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;
import ec.gob.senescyt.sniese.commons.security.shiro.ShiroBundle;

import io.dropwizard.setup.Bootstrap;
import io.dropwizard.setup.Environment;

public class AplicacionSegura extends DecoradorAplicacion {

    /**
     * Only handed on to the audit bundle; it is kept from construction until inicializar runs.
     */
    private PrincipalProvider principalProvider;

    public AplicacionSegura(DecoradorAplicacion siguiente, PrincipalProvider principalProvider) {
        super(siguiente);
        this.principalProvider = principalProvider;
    }

    @Override
    public void inicializar(Bootstrap bootstrap) {
        bootstrap.addBundle(new ShiroBundle());
        bootstrap.addBundle(new AuditoriaBundle(principalProvider));
    }

    @Override
    public void ejecutar(ConfiguracionSnieseBase configuracion, Environment ambiente) {
        ambiente.jersey().register(new ExcepcionAutenticacionMapper());
    }
}
