/*
 * Fills a .docx template with a report's data, converts it to PDF and reads the text back; also
 * checks that a null or nonexistent template path fails in construir with one fixed message.
 */
package ec.gob.senescyt.sniese.commons.services;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import ec.gob.senescyt.sniese.commons.builders.ServicioReportesPdfBuilder;
import ec.gob.senescyt.sniese.commons.core.Reporte;
import ec.gob.senescyt.sniese.commons.exceptions.ReporteException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.fail;

public class ServicioReportesPdfTest {

    @Test
    public void generaElPdfConLosDatosDelReporte() throws Exception {
        Map<String, Object> datos = new HashMap<>();
        datos.put("nombre", "Ana Torres");
        datos.put("cedula", "0102030405");

        // The data map is handed over unmodifiable, so generating the PDF must only read it.
        byte[] pdf = new ServicioReportesPdfBuilder("src/test/resources/plantilla.docx").construir().generarPdf(new Reporte() {
            public String getNombre() {
                return "certificado";
            }

            public Map getDatos() {
                return Collections.unmodifiableMap(datos);
            }
        });

        // Every PDF starts with these four ASCII bytes.
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
        // Page numbers start at 1 in PdfTextExtractor.
        String texto = new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
        assertThat(texto, containsString("Nombre: Ana Torres"));
        assertThat(texto, containsString("Cedula: 0102030405"));
    }

    @Test
    public void sinPlantillaLanzaReporteException() {
        for (String plantilla : new String[]{null, "no/existe.docx"}) {
            try {
                new ServicioReportesPdfBuilder(plantilla).construir();
                // Reached only if construir returns instead of throwing.
                fail();
            } catch (ReporteException e) {
                assertEquals("Error no existe la plantilla", e.getMessage());
            }
        }
    }
}
