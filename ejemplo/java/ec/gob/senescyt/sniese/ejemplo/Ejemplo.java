package ec.gob.senescyt.sniese.ejemplo;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.validator.constraints.NotEmpty;

@Entity
@Table(name = "ejemplo")
public class Ejemplo {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @JsonProperty
    private Long id;

    @NotEmpty
    @JsonProperty
    private String nombre;

    /* No opcional para Hibernate: un padre sin guardar termina en TransientPropertyValueException. La raiz,
       sin padre, se guarda porque hibernate.check_nullability es false, y se lee con una consulta aparte. */
    @ManyToOne(optional = false)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "padre_id")
    @JsonProperty
    private Ejemplo padre;
}
