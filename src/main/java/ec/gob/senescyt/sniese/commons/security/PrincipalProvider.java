package ec.gob.senescyt.sniese.commons.security;

public interface PrincipalProvider {
    /* El usuario de la peticion en curso, o null cuando es anonima */
    Usuario obtenerUsuario();
}
