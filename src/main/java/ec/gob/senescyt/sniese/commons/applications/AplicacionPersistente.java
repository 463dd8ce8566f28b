/*
 * Adds persistence to a chain of decorated applications. At bootstrap it adds the Hibernate bundle
 * passed to the constructor and then the migrations bundle. At run time it registers Jersey
 * mappers for database constraint violations and transient property errors. The base class runs
 * the next decorator first, so these steps follow those of the decorator passed as siguiente.
 */
package ec.gob.senescyt.sniese.commons.applications;

import com.google.common.annotations.VisibleForTesting;

import ec.gob.senescyt.sniese.commons.bundles.DBMigrationsBundle;
import ec.gob.senescyt.sniese.commons.configurations.ConfiguracionSnieseBase;
import ec.gob.senescyt.sniese.commons.exceptions.mappers.DBConstraintViolationMapper;
import ec.gob.senescyt.sniese.commons.exceptions.mappers.TransientPropertyValueExceptionMapper;

import io.dropwizard.hibernate.HibernateBundle;
import io.dropwizard.setup.Bootstrap;
import io.dropwizard.setup.Environment;

import org.hibernate.SessionFactory;

public class AplicacionPersistente extends DecoradorAplicacion {

    private HibernateBundle hibernateBundle;

    public AplicacionPersistente(DecoradorAplicacion siguiente, HibernateBundle hibernateBundle) {
        super(siguiente);
        this.hibernateBundle = hibernateBundle;
    }

    @Override
    public void inicializar(Bootstrap bootstrap) {
        bootstrap.addBundle(hibernateBundle);
        // Dropwizard runs bundles in the order they are added, so migrations run after the
        // Hibernate bundle's own run step.
        bootstrap.addBundle(new DBMigrationsBundle());
    }

    @Override
    public void ejecutar(ConfiguracionSnieseBase configuracion, Environment ambiente) {
        ambiente.jersey().register(new DBConstraintViolationMapper());
        ambiente.jersey().register(new TransientPropertyValueExceptionMapper());
    }

    @VisibleForTesting
    public SessionFactory getSessionFactory() {
        // Returns whatever the bundle holds; the bundle creates its session factory during its own
        // run step.
        return hibernateBundle.getSessionFactory();
    }
}
