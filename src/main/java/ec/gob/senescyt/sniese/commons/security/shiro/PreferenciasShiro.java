/*
 * Shiro settings from configuration. The servicio_usuarios entry locates the user service that
 * ShiroBundle asks about logins and permissions.
 */
package ec.gob.senescyt.sniese.commons.security.shiro;

import com.fasterxml.jackson.annotation.JsonProperty;

import ec.gob.senescyt.sniese.commons.clients.ServicioFactory;

public class PreferenciasShiro {

    @JsonProperty("servicio_usuarios")
    private ServicioFactory servicioUsuarios;

    public ServicioFactory getServicioUsuarios() {
        return servicioUsuarios;
    }
}
