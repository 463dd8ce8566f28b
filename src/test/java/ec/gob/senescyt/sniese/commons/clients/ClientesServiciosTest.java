/*
 * Runs ServidorSimulado on port 8090 once for the class and checks the user, geographic and file
 * clients built from one shared ServicioFactory. Each client also takes a lambda giving the
 * current user, null when there is none, which decides whose credentials go with the request.
 */
package ec.gob.senescyt.sniese.commons.clients;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.net.httpserver.HttpServer;

import ec.gob.senescyt.sniese.commons.security.Usuario;
import ec.gob.senescyt.sniese.stubs.ServidorSimulado;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/* Los clientes de los otros servicios SNIESE contra el sustituto de stubs/ */
public class ClientesServiciosTest {

    /**
     * Base URL without a trailing slash plus the service's own token, which the simulated server
     * accepts.
     */
    private static final ServicioFactory FACTORY = new ServicioFactory("http://localhost:8090", "tk-servicio");

    private static HttpServer sustituto;

    @BeforeClass
    public static void iniciarSustituto() throws Exception {
        sustituto = ServidorSimulado.iniciar(8090, "stubs/datos.json");
    }

    @AfterClass
    public static void detenerSustituto() {
        sustituto.stop(0);
    }

    /**
     * With no current user the service token authorizes the lookup; with ana set, her credentials
     * are sent instead.
     */
    @Test
    public void servicioUsuarioEnviaLasCredencialesDelUsuarioOElTokenDelServicio() {
        Usuario ana = new ServicioUsuarioCliente(FACTORY, () -> null).obtenerInformacionUsuarioPorToken("tk-ana");
        assertEquals("ana", ana.getNombreUsuario());
        assertEquals("tk-ana", ana.getCredenciales());

        Usuario luis = new ServicioUsuarioCliente(FACTORY, () -> ana).obtenerInformacionUsuarioPorToken("tk-luis");
        assertEquals("luis", luis.getNombreUsuario());

        // An unknown service token and a trailing slash: 401 with no user but 200 once ana's
        // credentials replace the token, which also shows the extra slash is tolerated.
        ServicioFactory sinTokenConocido = new ServicioFactory("http://localhost:8090/", "tk-falso");
        assertEquals(401, new ServicioUsuarioCliente(sinTokenConocido, () -> null).get("cantones", null).getStatus());
        assertEquals(200, new ServicioUsuarioCliente(sinTokenConocido, () -> ana).get("cantones", null).getStatus());
    }

    @Test
    public void servicioGeograficoDevuelvePaisYCantones() {
        ServicioGeograficoCliente cliente = new ServicioGeograficoCliente(FACTORY, () -> null);
        assertEquals("Colombia", cliente.obtenerPaisConId("2").get("nombre").asText());
        // Index 1 is the second canton in the returned list.
        assertEquals("Quito", cliente.obtenerCantones().get(1).get("nombre").asText());
    }

    @Test
    public void servicioArchivosFiltraPorIdsYHash() {
        ServicioArchivosCliente cliente = new ServicioArchivosCliente(FACTORY, () -> null);
        // Ids 1 and 2 give both files; adding the hash h1 over ids 1 to 3 still keeps two, so the
        // hash filter drops files that match only by id.
        JsonNode archivos = cliente.obtenerArchivosConId(Arrays.asList(1, 2));
        assertEquals(2, archivos.size());
        assertEquals("cedula.pdf", archivos.get(1).get("nombre").asText());
        JsonNode conHash = cliente.obtenerArchivosConId(Arrays.asList(1, 2, 3), "h1");
        assertEquals(2, conHash.size());
        assertEquals("acta.pdf", conHash.get(1).get("nombre").asText());
    }
}
