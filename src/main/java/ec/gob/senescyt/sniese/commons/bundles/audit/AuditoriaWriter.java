/*
 * Contract for sinks that record one successful audited request.
 */
package ec.gob.senescyt.sniese.commons.bundles.audit;

public interface AuditoriaWriter {
  void escribir(ModeloAuditable modeloAuditable);
}
