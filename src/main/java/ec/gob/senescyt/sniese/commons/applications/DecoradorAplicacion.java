/*
 * Base of a chain of Dropwizard applications, each wrapping an optional next link. initialize and
 * run are final, and each first delegates to the next link and then calls its own inicializar or
 * ejecutar. As a result, the innermost link's steps run first and the outermost link's last.
 * Subclasses supply only those two hooks.
 */
package ec.gob.senescyt.sniese.commons.applications;

import ec.gob.senescyt.sniese.commons.configurations.ConfiguracionSnieseBase;

import io.dropwizard.Application;
import io.dropwizard.setup.Bootstrap;
import io.dropwizard.setup.Environment;

import java.util.Optional;

public abstract class DecoradorAplicacion<T extends ConfiguracionSnieseBase> extends Application<T> {

    private final Optional<DecoradorAplicacion> siguiente;

    public DecoradorAplicacion(DecoradorAplicacion siguiente) {
        this.siguiente = Optional.ofNullable(siguiente);
    }

    @Override
    public final void initialize(Bootstrap<T> bootstrap) {
        if (siguiente.isPresent()) {
            siguiente.get().initialize(bootstrap);
        }

        inicializar(bootstrap);
    }

    @Override
    public final void run(T configuracion, Environment ambiente) {
        if (siguiente.isPresent()) {
            siguiente.get().run(configuracion, ambiente);
        }

        ejecutar(configuracion, ambiente);
    }

    public abstract void inicializar(Bootstrap<T> bootstrap);

    public abstract void ejecutar(T configuracion, Environment ambiente);
}
