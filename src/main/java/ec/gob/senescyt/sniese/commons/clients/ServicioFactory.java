/*
 * Connection settings for a remote service, bound from configuration by Jackson: a base url and
 * the service's own token.
 */
package ec.gob.senescyt.sniese.commons.clients;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ServicioFactory {

    @JsonProperty
    private String url;

    /* Token del propio servicio, enviado cuando no hay un usuario autenticado */
    @JsonProperty
    private String token;

    public ServicioFactory() {
    }

    public ServicioFactory(String url, String token) {
        this.url = url;
        this.token = token;
    }

    public String urlParaRecurso(String recurso) {
        // Adds a slash only when url lacks a trailing one, so url base or base/ with recurso x
        // both give base/x.
        return url.endsWith("/") ? url + recurso : url + "/" + recurso;
    }

    public String getToken() {
        return token;
    }
}
