/*
 * Creates Ejemplo entities from POSTed JSON and reads them back by id, each call inside a
 * Hibernate unit of work that binds the current session obtained from the shared session factory.
 */
package ec.gob.senescyt.sniese.ejemplo;

import ec.gob.senescyt.sniese.commons.core.Errores;
import ec.gob.senescyt.sniese.commons.core.MensajeError;
import ec.gob.senescyt.sniese.commons.exceptions.MensajesErrorException;

import io.dropwizard.hibernate.UnitOfWork;

import javax.validation.Valid;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.hibernate.SessionFactory;

@Path("/ejemplos")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class RecursoEjemplo {

    private final SessionFactory sessionFactory;

    public RecursoEjemplo(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @POST
    @UnitOfWork
    @RequiresPermissions("ejemplos:crear")
    public Response crear(@Valid Ejemplo ejemplo) {
        // Bean validation has already rejected an empty nombre. save assigns the
        // identity-generated id, so the 201 body includes it.
        sessionFactory.getCurrentSession().save(ejemplo);
        return Response.status(Response.Status.CREATED).entity(ejemplo).build();
    }

    @GET
    @Path("/{id}")
    @UnitOfWork
    public Ejemplo obtener(@PathParam("id") long id) {
        Ejemplo ejemplo = (Ejemplo) sessionFactory.getCurrentSession().get(Ejemplo.class, id);
        // A missing row comes back as null, not as an exception, so it becomes a
        // MensajesErrorException with one NoEncontrado message; for example, id 7 gives "No existe
        // el ejemplo 7".
        if (ejemplo == null) {
            Errores errores = new Errores();
            errores.agregar(new MensajeError("NoEncontrado", "No existe el ejemplo " + id));
            throw new MensajesErrorException(errores);
        }
        return ejemplo;
    }
}
