/*
 * Starts a sample Dropwizard service by forwarding both lifecycle phases to a chain of decorators
 * built around one Hibernate bundle for the Ejemplo entity. Dropwizard calls initialize and then
 * run, and each simply delegates to that chain before run registers RecursoEjemplo.
 */
package ec.gob.senescyt.sniese.ejemplo;

import ec.gob.senescyt.sniese.commons.applications.AplicacionPersistente;
import ec.gob.senescyt.sniese.commons.applications.AplicacionSegura;
import ec.gob.senescyt.sniese.commons.applications.AplicacionSniese;
import ec.gob.senescyt.sniese.commons.applications.DecoradorAplicacion;
import ec.gob.senescyt.sniese.commons.configurations.ConfiguracionSnieseBase;
import ec.gob.senescyt.sniese.commons.security.shiro.PrincipalProviderImpl;

import io.dropwizard.Application;
import io.dropwizard.db.DataSourceFactory;
import io.dropwizard.hibernate.HibernateBundle;
import io.dropwizard.setup.Bootstrap;
import io.dropwizard.setup.Environment;

/* Servicio de ejemplo: un servicio SNIESE compuesto con los decoradores de sniese-commons */
public class AplicacionEjemplo extends Application<ConfiguracionSnieseBase> {

    /**
     * The database settings come from the persistence part of the configuration. This field must
     * be declared before aplicacion, because field initializers run in order and aplicacion
     * receives it.
     */
    private final HibernateBundle<ConfiguracionSnieseBase> hibernateBundle = new HibernateBundle<ConfiguracionSnieseBase>(Ejemplo.class) {
        @Override
        public DataSourceFactory getDataSourceFactory(ConfiguracionSnieseBase configuracion) {
            return configuracion.getConfiguracionPersistente().getDatabase();
        }
    };

    private final DecoradorAplicacion aplicacion = new AplicacionSniese(
            new AplicacionPersistente(new AplicacionSegura(null, new PrincipalProviderImpl()), hibernateBundle));

    public static void main(String[] args) throws Exception {
        new AplicacionEjemplo().run(args);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initialize(Bootstrap<ConfiguracionSnieseBase> bootstrap) {
        aplicacion.initialize(bootstrap);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run(ConfiguracionSnieseBase configuracion, Environment ambiente) {
        aplicacion.run(configuracion, ambiente);
        // The session factory is fetched here rather than at construction because HibernateBundle
        // only creates it when the bundle runs.
        ambiente.jersey().register(new RecursoEjemplo(hibernateBundle.getSessionFactory()));
    }
}
