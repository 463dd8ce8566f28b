/*
 * Holds the audit settings: the name of a writer class, required to be non-null by Bean
 * Validation, filled in by deserialization or by the test constructor.
 */
package ec.gob.senescyt.sniese.commons.configurations;

import com.google.common.annotations.VisibleForTesting;

import javax.validation.constraints.NotNull;

public class ConfiguracionAuditoria {

    @NotNull
    private String writerClass;

    public ConfiguracionAuditoria() {

    }

    @VisibleForTesting
    public ConfiguracionAuditoria(String writerClass) {
        this.writerClass = writerClass;
    }

    public String getWriterClass() {
        return writerClass;
    }
}
