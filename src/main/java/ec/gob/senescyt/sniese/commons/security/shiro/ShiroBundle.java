/*
 * Wires Shiro into Jersey at run time; initialize does nothing. run builds one global security
 * manager around RealmToken, which asks the user service who owns a token and what permissions
 * that user holds. A container request filter binds a fresh subject to the thread for each request
 * and tries to log it in. A resource filter factory attaches a FiltroAutorizacion to annotated
 * methods, and that filter reads the subject the container filter bound for the same request.
 */
package ec.gob.senescyt.sniese.commons.security.shiro;

import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.core.util.MultivaluedMapImpl;
import com.sun.jersey.spi.container.ContainerRequestFilter;
import com.sun.jersey.spi.container.ContainerResponseFilter;
import com.sun.jersey.spi.container.ResourceFilter;
import com.sun.jersey.spi.container.ResourceFilterFactory;

import ec.gob.senescyt.sniese.commons.clients.ServicioUsuarioCliente;
import ec.gob.senescyt.sniese.commons.configurations.ConfiguracionSnieseBase;
import ec.gob.senescyt.sniese.commons.security.Usuario;

import io.dropwizard.ConfiguredBundle;
import io.dropwizard.setup.Bootstrap;
import io.dropwizard.setup.Environment;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.BearerToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.authz.annotation.RequiresAuthentication;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.apache.shiro.authz.aop.AuthenticatedAnnotationHandler;
import org.apache.shiro.authz.aop.AuthorizingAnnotationHandler;
import org.apache.shiro.authz.aop.PermissionAnnotationHandler;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.mgt.DefaultSessionStorageEvaluator;
import org.apache.shiro.mgt.DefaultSubjectDAO;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;

import static ec.gob.senescyt.sniese.commons.Constantes.HEADER_AUTORIZACION;
import static ec.gob.senescyt.sniese.commons.Constantes.RECURSO_PERMISOS_POR_TOKEN;

/*
 * Instala Shiro: cada peticion con un token en Authorization se autentica contra el servicio de usuarios,
 * y las anotaciones @RequiresAuthentication y @RequiresPermissions de los recursos se verifican antes del metodo.
 */
public class ShiroBundle<T extends ConfiguracionSnieseBase> implements ConfiguredBundle<T> {

    /**
     * Maps each annotation type to its Shiro handler. The keys are the annotations scanned for and
     * also the lookup in FiltroAutorizacion, so only collected types are ever looked up.
     */
    private static final Map<Class<? extends Annotation>, AuthorizingAnnotationHandler> VERIFICADORES = new HashMap<>();

    static {
        VERIFICADORES.put(RequiresAuthentication.class, new AuthenticatedAnnotationHandler());
        VERIFICADORES.put(RequiresPermissions.class, new PermissionAnnotationHandler());
    }

    @Override
    public void initialize(Bootstrap<?> bootstrap) {
    }

    @Override
    public void run(T configuracion, Environment ambiente) {
        ServicioUsuarioCliente servicioUsuario = new ServicioUsuarioCliente(
                configuracion.getConfiguracionSegura().getPreferenciasShiro().getServicioUsuarios(), new PrincipalProviderImpl());
        DefaultSecurityManager securityManager = new DefaultSecurityManager(new RealmToken(servicioUsuario));
        DefaultSubjectDAO subjectDAO = (DefaultSubjectDAO) securityManager.getSubjectDAO();
        ((DefaultSessionStorageEvaluator) subjectDAO.getSessionStorageEvaluator()).setSessionStorageEnabled(false);
        // Installed process-wide so that SecurityUtils and the annotation handlers find this
        // manager.
        SecurityUtils.setSecurityManager(securityManager);

        ResourceConfig resourceConfig = ambiente.jersey().getResourceConfig();
        resourceConfig.getContainerRequestFilters().add((ContainerRequestFilter) peticion -> {
            // Binding a new subject per request replaces whatever the thread held from an earlier
            // request.
            Subject sujeto = new Subject.Builder(securityManager).buildSubject();
            ThreadContext.bind(sujeto);
            String token = peticion.getHeaderValue(HEADER_AUTORIZACION);
            if (token != null) {
                try {
                    // A rejection, including a user service failure wrapped by the realm, leaves
                    // the subject unauthenticated. A missing header skips login entirely.
                    sujeto.login(new BearerToken(token));
                } catch (AuthenticationException e) {
                    // queda anonimo: los recursos protegidos responden 401
                }
            }
            return peticion;
        });
        resourceConfig.getResourceFilterFactories().add((ResourceFilterFactory) metodo -> {
            // Annotations on the resource class are gathered before those on the method, and both
            // are kept. A class marked @RequiresAuthentication with a method marked
            // @RequiresPermissions yields two checks.
            List<Annotation> anotaciones = new ArrayList<>();
            for (AnnotatedElement elemento : Arrays.asList(metodo.getResource(), metodo)) {
                for (Class<? extends Annotation> tipo : VERIFICADORES.keySet()) {
                    if (elemento.isAnnotationPresent(tipo)) {
                        anotaciones.add(elemento.getAnnotation(tipo));
                    }
                }
            }
            // Without a checked annotation no filter is added here, so methods such as the GET in
            // RecursoEjemplo pass this check even for anonymous callers.
            return anotaciones.isEmpty() ? null : Collections.singletonList(new FiltroAutorizacion(anotaciones));
        });
    }

    private static class FiltroAutorizacion implements ResourceFilter {

        private final List<Annotation> anotaciones;

        FiltroAutorizacion(List<Annotation> anotaciones) {
            this.anotaciones = anotaciones;
        }

        @Override
        public ContainerRequestFilter getRequestFilter() {
            return peticion -> {
                for (Annotation anotacion : anotaciones) {
                    // Each handler checks the thread's subject and throws a Shiro authorization
                    // exception on failure, which stops the request before the resource method
                    // runs. The first failing check in collected order wins.
                    VERIFICADORES.get(anotacion.annotationType()).assertAuthorized(anotacion);
                }
                return peticion;
            };
        }

        @Override
        public ContainerResponseFilter getResponseFilter() {
            return null;
        }
    }

    private static class RealmToken extends AuthorizingRealm {

        private final ServicioUsuarioCliente servicioUsuario;

        RealmToken(ServicioUsuarioCliente servicioUsuario) {
            this.servicioUsuario = servicioUsuario;
            // Restricts the realm to BearerToken, the only token type the request filter submits.
            setAuthenticationTokenClass(BearerToken.class);
        }

        @Override
        protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) {
            String credenciales = (String) token.getCredentials();
            Usuario usuario;
            try {
                usuario = servicioUsuario.obtenerInformacionUsuarioPorToken(credenciales);
            } catch (RuntimeException e) {
                // Rethrowing the failure as an AuthenticationException makes the request filter's
                // catch treat it as a failed login.
                throw new AuthenticationException(e);
            }
            // A null answer, or one without a user name, counts as an unknown account.
            if (usuario == null || usuario.getNombreUsuario() == null) {
                throw new UnknownAccountException(credenciales);
            }
            // The stored credentials are the submitted token itself, so Shiro's default equality
            // comparison matches. The Usuario becomes the principal that PrincipalProviderImpl
            // returns.
            return new SimpleAuthenticationInfo(usuario, credenciales, getName());
        }

        @Override
        protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principales) {
            MultivaluedMap<String, String> parametros = new MultivaluedMapImpl();
            // The query uses the Usuario's own credentials, not the header. The returned names
            // become string permissions; for example, ejemplos:crear satisfies
            // @RequiresPermissions("ejemplos:crear"), and an empty array grants nothing.
            parametros.add("token", ((Usuario) principales.getPrimaryPrincipal()).getCredenciales());
            String[] permisos = servicioUsuario.get(RECURSO_PERMISOS_POR_TOKEN, parametros).getEntity(String[].class);
            SimpleAuthorizationInfo informacion = new SimpleAuthorizationInfo();
            informacion.setStringPermissions(new HashSet<>(Arrays.asList(permisos)));
            return informacion;
        }
    }
}
