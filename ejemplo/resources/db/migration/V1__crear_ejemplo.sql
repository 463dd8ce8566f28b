CREATE TABLE ejemplo (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    nombre VARCHAR(100) NOT NULL,
    padre_id BIGINT,
    CONSTRAINT uk_ejemplo_nombre UNIQUE (nombre),
    CONSTRAINT fk_ejemplo_padre FOREIGN KEY (padre_id) REFERENCES ejemplo (id)
);
