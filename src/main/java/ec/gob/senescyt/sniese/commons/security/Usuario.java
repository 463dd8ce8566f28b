/*
 * Name and credentials of a user; the credentials hold the user's token.
 */
package ec.gob.senescyt.sniese.commons.security;

public interface Usuario {
    String getNombreUsuario();

    String getCredenciales();
}
