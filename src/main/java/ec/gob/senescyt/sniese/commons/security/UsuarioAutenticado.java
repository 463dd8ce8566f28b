/*
 * User principal read from JSON, holding a user name and the credentials used for permission
 * lookups. Unknown JSON properties are skipped instead of failing deserialization.
 */
package ec.gob.senescyt.sniese.commons.security;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UsuarioAutenticado implements Usuario {

    @JsonProperty
    private String nombreUsuario;

    @JsonProperty
    private String credenciales;

    @Override
    public String getNombreUsuario() {
        return nombreUsuario;
    }

    @Override
    public String getCredenciales() {
        return credenciales;
    }
}
