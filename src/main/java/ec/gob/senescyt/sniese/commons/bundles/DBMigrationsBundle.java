/*
 * Dropwizard bundle that runs Flyway migrations when the application runs. It takes the database
 * URL, user, password and default schema from the persistence section of the configuration;
 * initialize does nothing.
 */
package ec.gob.senescyt.sniese.commons.bundles;

import ec.gob.senescyt.sniese.commons.configurations.ConfiguracionSnieseBase;

import io.dropwizard.ConfiguredBundle;
import io.dropwizard.db.DataSourceFactory;
import io.dropwizard.setup.Bootstrap;
import io.dropwizard.setup.Environment;

import org.flywaydb.core.Flyway;

public class DBMigrationsBundle<T extends ConfiguracionSnieseBase> implements ConfiguredBundle<T> {

    @Override
    public void run(final T configuration, final Environment environment) {
        Flyway flyway = new Flyway();

        DataSourceFactory dataSourceFactory = configuration.getConfiguracionPersistente().getDatabase();
        flyway.setDataSource(dataSourceFactory.getUrl(), dataSourceFactory.getUser(), dataSourceFactory.getPassword());
        flyway.setSchemas(configuration.getConfiguracionPersistente().getDefaultSchema());
        // Runs pending migrations synchronously; if one fails, the exception propagates out of
        // this run step.
        flyway.migrate();
    }

    @Override
    public void initialize(Bootstrap<?> bootstrap) {}
}
