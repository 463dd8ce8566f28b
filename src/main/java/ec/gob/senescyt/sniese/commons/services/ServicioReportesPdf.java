/*
 * Produces PDF bytes from a DOCX template with Velocity fields. The template is loaded once in the
 * constructor, and each generarPdf call fills it with a report's data and converts it in memory.
 */
package ec.gob.senescyt.sniese.commons.services;

import ec.gob.senescyt.sniese.commons.core.Reporte;
import ec.gob.senescyt.sniese.commons.exceptions.ReporteException;

import fr.opensagres.xdocreport.converter.ConverterTypeTo;
import fr.opensagres.xdocreport.converter.ConverterTypeVia;
import fr.opensagres.xdocreport.converter.Options;
import fr.opensagres.xdocreport.core.XDocReportException;
import fr.opensagres.xdocreport.document.IXDocReport;
import fr.opensagres.xdocreport.document.registry.XDocReportRegistry;
import fr.opensagres.xdocreport.template.TemplateEngineKind;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ServicioReportesPdf {

    private static final String MENSAJE_ERROR_GENERACION = "Error al generar el reporte";

    private final IXDocReport plantillaDocx;

    public ServicioReportesPdf(XDocReportRegistry registry, String plantilla) throws IOException, XDocReportException {
        // try-with-resources closes the file stream once the registry has read it. A missing file
        // or a bad template fails construction.
        try (InputStream entrada = new FileInputStream(plantilla)) {
            plantillaDocx = registry.loadReport(entrada, TemplateEngineKind.Velocity);
        }
    }

    @SuppressWarnings("unchecked")
    public byte[] generarPdf(Reporte reporte) {
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        try {
            // The report data is copied into a fresh HashMap to form the context, and conversion
            // runs through the XWPF converter straight into the byte buffer.
            plantillaDocx.convert(plantillaDocx.createContext(new HashMap<String, Object>(reporte.getDatos())),
                    Options.getTo(ConverterTypeTo.PDF).via(ConverterTypeVia.XWPF), salida);
        } catch (XDocReportException | IOException e) {
            // Conversion and I/O failures both surface as one ReporteException with a fixed
            // message that keeps the cause.
            throw new ReporteException(MENSAJE_ERROR_GENERACION, e);
        }
        return salida.toByteArray();
    }
}
