/*
 * Wraps the Dropwizard DataSourceFactory bound from the JSON key "database" and reads the
 * Hibernate default schema from that factory's properties.
 */
package ec.gob.senescyt.sniese.commons.configurations;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.annotations.VisibleForTesting;

import io.dropwizard.db.DataSourceFactory;

public class ConfiguracionPersistente {

    @JsonProperty("database")
    private DataSourceFactory database;

    public ConfiguracionPersistente() {
    }

    @VisibleForTesting
    public ConfiguracionPersistente(DataSourceFactory database) {
        this.database = database;
    }

    public DataSourceFactory getDatabase() {
        return database;
    }

    @JsonIgnore
    public String getDefaultSchema() {
        // Returns null when the properties have no "hibernate.default_schema" entry; a
        // NullPointerException follows if database was never set.
        return (String) database.getProperties().get("hibernate.default_schema");
    }
}
