/*
 * Writes each audited request as a single INFO line through SLF4J. The implicit no-argument
 * constructor lets the bundle create it reflectively.
 */
package ec.gob.senescyt.sniese.commons.bundles.audit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogAuditoriaWriter implements AuditoriaWriter {

  private static final Logger LOGGER = LoggerFactory.getLogger(LogAuditoriaWriter.class);

  /**
   * Fields in order: remote address, user name, bracketed timestamp, quoted "verb path", status
   * code, then the entity as JSON.
   */
  public static final String FORMATO_AUDITORIA = "[AUDITORIA] - %s - %s - [%s] - \"%s %s\" %s %s";

  @Override
  public void escribir(ModeloAuditable modeloAuditable) {
    String mensaje = String.format(FORMATO_AUDITORIA, modeloAuditable.getDireccionRemota(), modeloAuditable.getNombreUsuario(),
            modeloAuditable.getFecha(), modeloAuditable.getVerboMetodo(), modeloAuditable.getRuta(), modeloAuditable.getCodigoRespuesta(), modeloAuditable.getEntidad());
    LOGGER.info(mensaje);
  }

}
