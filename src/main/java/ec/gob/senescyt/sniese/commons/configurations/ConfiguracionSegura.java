/*
 * Groups the security settings: the audit settings and the Shiro preferences, bound from the JSON
 * keys "auditoria" and "preferencias_shiro". Both fields start as default instances, so a
 * configuration that leaves out either key still gives non-null objects. The test constructor
 * replaces both with whatever is passed, including null.
 */
package ec.gob.senescyt.sniese.commons.configurations;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.annotations.VisibleForTesting;

import ec.gob.senescyt.sniese.commons.security.shiro.PreferenciasShiro;

public class ConfiguracionSegura {
    @JsonProperty("auditoria")
    private ConfiguracionAuditoria configuracionAuditoria = new ConfiguracionAuditoria();

    @JsonProperty("preferencias_shiro")
    private PreferenciasShiro preferenciasShiro = new PreferenciasShiro();

    public ConfiguracionSegura() {
    }

    @VisibleForTesting
    public ConfiguracionSegura(ConfiguracionAuditoria configuracionAuditoria, PreferenciasShiro preferenciasShiro) {
        this.configuracionAuditoria = configuracionAuditoria;
        this.preferenciasShiro = preferenciasShiro;
    }

    public ConfiguracionAuditoria getConfiguracionAuditoria() {
        return configuracionAuditoria;
    }

    public PreferenciasShiro getPreferenciasShiro() {
        return preferenciasShiro;
    }
}
