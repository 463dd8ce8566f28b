/*
 * Reads the JSON file once in iniciar and answers every path through one handler. A request first
 * needs an Authorization equal to tokenServicio or to some user's credenciales, else 401; then the
 * path picks the data, user routes matching the token query parameter, and a request left without
 * data gets 404 with an empty body. Archivos keeps only listed ids and, when hash parameters are
 * given, only matching hashes.
 */
package ec.gob.senescyt.sniese.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/*
 * SUSTITUTO (stand-in) de los otros servicios SNIESE (usuarios/seguridad, geografico, archivos), que no se
 * pueden tener aqui. Escucha en localhost y responde solo los recursos que llama sniese-commons, con los datos
 * de stubs/datos.json. Rechaza con 401 la peticion cuyo Authorization no es un token de usuario ni el del servicio.
 */
public class ServidorSimulado {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static void main(String[] args) throws IOException {
        iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8090, "stubs/datos.json");
    }

    public static HttpServer iniciar(int puerto, String archivoDatos) throws IOException {
        JsonNode datos = MAPPER.readTree(new File(archivoDatos));
        HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
        servidor.createContext("/", intercambio -> responder(intercambio, datos));
        servidor.start();
        return servidor;
    }

    private static void responder(HttpExchange intercambio, JsonNode datos) throws IOException {
        String autorizacion = intercambio.getRequestHeaders().getFirst("Authorization");
        String ruta = intercambio.getRequestURI().getPath();
        List<String> ids = parametros(intercambio, "id");
        List<String> tokens = parametros(intercambio, "token");
        List<String> hashes = parametros(intercambio, "hash");
        JsonNode usuario = buscar(datos.get("usuarios"), "credenciales", tokens.isEmpty() ? null : tokens.get(0));
        JsonNode respuesta = null;
        int estado = HttpURLConnection.HTTP_OK;
        if (!datos.get("tokenServicio").asText().equals(autorizacion)
                && buscar(datos.get("usuarios"), "credenciales", autorizacion) == null) {
            estado = HttpURLConnection.HTTP_UNAUTHORIZED;
        } else if (ruta.equals("/usuario/porToken/v2") && usuario != null) {
            respuesta = ((ObjectNode) usuario.deepCopy()).without("permisos");
        } else if (ruta.equals("/permisos/porToken") && usuario != null) {
            respuesta = usuario.get("permisos");
        } else if (ruta.startsWith("/paises/")) {
            respuesta = buscar(datos.get("paises"), "id", ruta.substring("/paises/".length()));
        } else if (ruta.equals("/cantones")) {
            respuesta = datos.get("cantones");
        } else if (ruta.equals("/archivos")) {
            ArrayNode elementos = MAPPER.createArrayNode();
            for (JsonNode archivo : datos.get("archivos")) {
                if (ids.contains(archivo.get("id").asText()) && (hashes.isEmpty() || hashes.contains(archivo.get("hash").asText()))) {
                    elementos.add(archivo);
                }
            }
            respuesta = MAPPER.createObjectNode().set("elementos", elementos);
        }
        if (estado == HttpURLConnection.HTTP_OK && respuesta == null) {
            estado = HttpURLConnection.HTTP_NOT_FOUND;
        }
        byte[] cuerpo = respuesta == null ? new byte[0] : MAPPER.writeValueAsBytes(respuesta);
        intercambio.getResponseHeaders().set("Content-Type", "application/json");
        intercambio.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    private static List<String> parametros(HttpExchange intercambio, String nombre) throws IOException {
        List<String> valores = new ArrayList<>();
        String consulta = intercambio.getRequestURI().getRawQuery();
        for (String par : consulta == null ? new String[0] : consulta.split("&")) {
            String[] partes = par.split("=", 2);
            if (partes[0].equals(nombre) && partes.length == 2) {
                valores.add(URLDecoder.decode(partes[1], "UTF-8"));
            }
        }
        return valores;
    }

    private static JsonNode buscar(JsonNode lista, String campo, String valor) {
        for (JsonNode elemento : lista) {
            if (elemento.get(campo).asText().equals(valor)) {
                return elemento;
            }
        }
        return null;
    }
}
