/*
 * Holds shared string constants: a date pattern, resource paths used by security, the HTTP
 * authorization header name and a fixed URI for fetching a user by token.
 */
package ec.gob.senescyt.sniese.commons;

public class Constantes {

    /*Constantes generales*/
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /*Constantes de rutas para Security*/
    public static final String RECURSO_VERIFICACION_TOKEN = "token/validar";
    public static final String RECURSO_PERMISOS_POR_TOKEN = "permisos/porToken";

    /*Metadatos HTTP*/
    public static final String HEADER_AUTORIZACION = "Authorization";
    public static final String URI_OBTENER_POR_TOKEN = "https://localhost:8443/usuario/porToken";
}
