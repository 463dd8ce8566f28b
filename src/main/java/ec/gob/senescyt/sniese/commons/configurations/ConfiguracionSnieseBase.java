/*
 * Root Dropwizard configuration that adds security and persistence settings to the base
 * Configuration and finds the HTTPS port. Both nested objects are @JsonUnwrapped, so their keys
 * (auditoria, preferencias_shiro, database) sit at the top level of the config file. @Valid makes
 * Dropwizard validate them as well.
 */
package ec.gob.senescyt.sniese.commons.configurations;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.google.common.annotations.VisibleForTesting;

import io.dropwizard.Configuration;
import io.dropwizard.jetty.HttpConnectorFactory;
import io.dropwizard.server.DefaultServerFactory;

import javax.validation.Valid;

public class ConfiguracionSnieseBase extends Configuration{

    @Valid
    @JsonUnwrapped
    private ConfiguracionSegura configuracionSegura;

    @Valid
    @JsonUnwrapped
    private ConfiguracionPersistente configuracionPersistente;

    public ConfiguracionSnieseBase() {
    }

    @VisibleForTesting
    public ConfiguracionSnieseBase(ConfiguracionPersistente configuracionPersistente, ConfiguracionSegura configuracionSegura) {
        this.configuracionPersistente = configuracionPersistente;
        this.configuracionSegura = configuracionSegura;
    }

    @JsonIgnore
    public String getPuertoHttps() {
        // Expects the default server factory with at least two application connectors and takes
        // the second one as HTTPS. For example, connectors [http:8080, https:8443] yield "8443".
        // Another factory type throws ClassCastException, and fewer than two connectors throw
        // IndexOutOfBoundsException.
        DefaultServerFactory serverFactory = (DefaultServerFactory) getServerFactory();
        HttpConnectorFactory httpConnectorFactory = (HttpConnectorFactory) serverFactory.getApplicationConnectors().get(1);
        return String.valueOf(httpConnectorFactory.getPort());
    }

    public ConfiguracionSegura getConfiguracionSegura() {
        return configuracionSegura;
    }

    public ConfiguracionPersistente getConfiguracionPersistente() {
        return configuracionPersistente;
    }
}
