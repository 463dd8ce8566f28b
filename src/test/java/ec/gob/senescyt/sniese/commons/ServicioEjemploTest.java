/*
 * Starts the example Dropwizard application once for the class over an in-memory H2 database and
 * drives it over HTTPS with a Jersey client, while ServidorSimulado answers for the other services
 * on port 8090. Each test checks one behavior from outside: migration, validation and error
 * mapping, charset, CORS, the HTTP redirect, token security with auditing, and persistence of
 * parent links. In JUnit 4 the class rule wraps the @BeforeClass method, so the application is
 * already up before the simulated server starts listening.
 */
package ec.gob.senescyt.sniese.commons;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import ec.gob.senescyt.sniese.commons.bundles.audit.LogAuditoriaWriter;
import ec.gob.senescyt.sniese.ejemplo.AplicacionEjemplo;
import ec.gob.senescyt.sniese.stubs.ServidorSimulado;

import com.sun.net.httpserver.HttpServer;

import io.dropwizard.testing.junit.ConfigOverride;
import io.dropwizard.testing.junit.DropwizardAppRule;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.slf4j.LoggerFactory;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

/* Los trabajos del servicio de ejemplo, arrancado con su YAML y con el sustituto de stubs/ */
public class ServicioEjemploTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive with no open connection, so the JDBC
     * connection opened in the migration test sees the same data the service wrote.
     */
    private static final String BASE_DATOS = "jdbc:h2:mem:pruebas;DB_CLOSE_DELAY=-1";
    private static final String HTTPS = "https://localhost:8443/ejemplos";

    static {
        // Runs before the class rule starts the application: the trust store lets the client
        // accept the certificate served on 8443, and allowRestrictedHeaders lets HttpURLConnection
        // send Origin and Access-Control-Request-* headers, which it otherwise drops.
        System.setProperty("javax.net.ssl.trustStore", "ejemplo/ejemplo.jks");
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    /**
     * Passes the test database URL into the application in place of the one in the YAML.
     */
    @ClassRule
    public static final DropwizardAppRule<?> SERVICIO = new DropwizardAppRule<>(AplicacionEjemplo.class, "ejemplo/ejemplo.yml",
            ConfigOverride.config("database.url", BASE_DATOS));

    private static HttpServer sustituto;

    /**
     * JUnit builds a new instance per test, so setFollowRedirects(false) in the redirect test does
     * not reach other tests.
     */
    private final Client cliente = Client.create();

    @BeforeClass
    public static void iniciarSustituto() throws Exception {
        sustituto = ServidorSimulado.iniciar(8090, "stubs/datos.json");
    }

    @AfterClass
    public static void detenerSustituto() {
        sustituto.stop(0);
    }

    /**
     * A null token sends no Authorization header at all, which is how the anonymous case is tried.
     */
    private ClientResponse crear(String token, String json) {
        WebResource.Builder peticion = cliente.resource(HTTPS).type("application/json");
        if (token != null) {
            peticion = peticion.header("Authorization", token);
        }
        return peticion.post(ClientResponse.class, json);
    }

    @Test
    public void arrancaConLaMigracionAplicadaEnElEsquemaConfigurado() throws Exception {
        // Identifiers are quoted because H2 upper-cases unquoted names; the row for version 1 must
        // exist and be marked successful.
        try (Connection conexion = DriverManager.getConnection(BASE_DATOS, "sa", "");
             ResultSet filas = conexion.createStatement().executeQuery("SELECT \"success\" FROM SNIESE.\"schema_version\" WHERE \"version\" = '1'")) {
            assertTrue(filas.next() && filas.getBoolean(1));
        }
    }

    @Test
    public void entradaInvalidaResponde400ConLasViolaciones() {
        // An empty nombre breaks @NotEmpty on Ejemplo.
        ClientResponse respuesta = crear("tk-ana", "{\"nombre\":\"\"}");
        assertEquals(400, respuesta.getStatus());
        assertThat(respuesta.getEntity(String.class), containsString("nombre may not be empty"));
    }

    @Test
    public void mensajesErrorExceptionResponde400ConSusErrores() {
        // A missing id answers 400 with an errors list of type NoEncontrado, not 404.
        ClientResponse respuesta = cliente.resource(HTTPS + "/999").get(ClientResponse.class);
        assertEquals(400, respuesta.getStatus());
        assertThat(respuesta.getEntity(String.class), containsString("{\"errors\":[{\"tipo\":\"NoEncontrado\""));
    }

    @Test
    public void jsonErroneoResponde400() {
        // A string for the Long id is a conversion error naming the field; a JSON array where an
        // object is expected is a format error.
        ClientResponse conversion = crear("tk-ana", "{\"id\":\"abc\",\"nombre\":\"x\"}");
        assertEquals(400, conversion.getStatus());
        assertThat(conversion.getEntity(String.class), containsString("\"ErrorConversion\",\"mensaje\":\"El dato en la columna [ec.gob.senescyt.sniese.ejemplo.Ejemplo[\\\"id\\\"]]"));
        ClientResponse formato = crear("tk-ana", "[1]");
        assertEquals(400, formato.getStatus());
        assertThat(formato.getEntity(String.class), containsString("ErrorFormato"));
    }

    @Test
    public void rutaConSlashAlFinalNoSeEncuentra() {
        // The trailing slash makes the path unknown, so this is 404, unlike the 400 for an unknown
        // id.
        assertEquals(404, cliente.resource(HTTPS + "/").get(ClientResponse.class).getStatus());
    }

    @Test
    public void respuestaJsonIndicaSuCharset() {
        ClientResponse respuesta = cliente.resource(HTTPS + "/999").get(ClientResponse.class);
        // The same form HeaderResponseFilter writes when it appends a charset.
        assertEquals("application/json;charset=UTF-8", respuesta.getHeaders().getFirst("Content-Type"));
    }

    @Test
    public void permiteLlamadasDeOtrosOrigenes() {
        // A CORS preflight: the origin must be echoed back and POST and Authorization allowed.
        ClientResponse respuesta = cliente.resource(HTTPS).header("Origin", "http://otro.example")
                .header("Access-Control-Request-Method", "POST").header("Access-Control-Request-Headers", "Authorization")
                .options(ClientResponse.class);
        assertEquals("http://otro.example", respuesta.getHeaders().getFirst("Access-Control-Allow-Origin"));
        assertThat(respuesta.getHeaders().getFirst("Access-Control-Allow-Methods"), containsString("POST"));
        assertThat(respuesta.getHeaders().getFirst("Access-Control-Allow-Headers"), containsString("Authorization"));
    }

    @Test
    public void httpRedirigeAHttpsEnElPuertoDelSegundoConector() {
        // Redirects are not followed so the 302 and its Location can be checked; path and query
        // must be carried over to port 8443.
        cliente.setFollowRedirects(false);
        ClientResponse respuesta = cliente.resource("http://localhost:8080/ejemplos/1?x=1").get(ClientResponse.class);
        assertEquals(302, respuesta.getStatus());
        assertEquals("https://localhost:8443/ejemplos/1?x=1", respuesta.getHeaders().getFirst("Location"));
    }

    @Test
    public void seguridadPorTokenYAuditoriaDeLosCambios() {
        // Cast to the Logback logger because only it accepts appenders; the list collects every
        // audit entry written during the test.
        Logger logger = (Logger) LoggerFactory.getLogger(LogAuditoriaWriter.class);
        ListAppender<ILoggingEvent> auditoria = new ListAppender<>();
        auditoria.start();
        logger.addAppender(auditoria);

        ClientResponse creado = crear("tk-ana", "{\"nombre\":\"auditado\"}");
        assertEquals(201, creado.getStatus());
        // No token, an unknown token and tk-luis, which the simulated server does resolve to a
        // user, must all be refused with the same body.
        for (String token : new String[]{null, "tk-desconocido", "tk-luis"}) {
            ClientResponse rechazado = crear(token, "{\"nombre\":\"rechazado\"}");
            assertEquals(401, rechazado.getStatus());
            assertEquals("Credenciales incorrectas", rechazado.getEntity(String.class));
        }
        // A failed read and a rejected invalid create must leave no audit entry.
        cliente.resource(HTTPS + "/999").get(ClientResponse.class);
        crear("tk-ana", "{\"nombre\":\"\"}");

        // Detached before the checks so that later logging cannot change the list; exactly one
        // entry means only the successful create was audited.
        logger.detachAppender(auditoria);
        assertEquals(1, auditoria.list.size());
        assertThat(auditoria.list.get(0).getFormattedMessage(), containsString("[AUDITORIA] - 127.0.0.1 - ana - ["));
        assertThat(auditoria.list.get(0).getFormattedMessage(), containsString(
                "] - \"POST ejemplos\" 201 " + creado.getEntity(String.class)));
    }

    @Test
    public void persisteYMapeaLosErroresDeLaBaseDeDatos() {
        String padre = crear("tk-ana", "{\"nombre\":\"padre\"}").getEntity(String.class);
        // Keeps only the digits after {"id":, which relies on id being the first field of the
        // body.
        String idPadre = padre.replaceAll("\\{\"id\":(\\d+),.*", "$1");
        ClientResponse hijo = crear("tk-ana", "{\"nombre\":\"hijo\",\"padre\":{\"id\":" + idPadre + "}}");
        assertEquals(201, hijo.getStatus());
        String idHijo = hijo.getEntity(String.class).replaceAll("\\{\"id\":(\\d+),.*", "$1");
        // The child must come back with its parent embedded as the whole body returned when the
        // parent was created.
        assertThat(cliente.resource(HTTPS + "/" + idHijo).get(String.class), containsString("\"nombre\":\"hijo\",\"padre\":" + padre));

        // nombre is unique, so a second "padre" trips UK_EJEMPLO_NOMBRE and maps to 400.
        ClientResponse repetido = crear("tk-ana", "{\"nombre\":\"padre\"}");
        assertEquals(400, repetido.getStatus());
        assertThat(repetido.getEntity(String.class), containsString("UK_EJEMPLO_NOMBRE"));
        // A parent without an id was never saved, the case the comment on Ejemplo.padre describes,
        // and must map to a 400 naming the property.
        ClientResponse sinGuardar = crear("tk-ana", "{\"nombre\":\"nieto\",\"padre\":{\"nombre\":\"sin guardar\"}}");
        assertEquals(400, sinGuardar.getStatus());
        assertThat(sinGuardar.getEntity(String.class), containsString("La propiedad [padre]"));
    }
}
