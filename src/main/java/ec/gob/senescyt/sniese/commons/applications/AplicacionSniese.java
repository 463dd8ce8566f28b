/*
 * Sets up the web layer shared by the services built on this chain. At run time it swaps
 * Dropwizard's default validation error mapper for its own mappers. It also registers servlet
 * filters for trailing slashes, CORS and redirection, plus a Jersey response filter built with a
 * character set name. Bootstrap does nothing here, and like every decorator its run step follows
 * that of the decorator passed as siguiente.
 */
package ec.gob.senescyt.sniese.commons.applications;

import com.google.common.annotations.VisibleForTesting;
import com.sun.jersey.api.core.ResourceConfig;

import ec.gob.senescyt.sniese.commons.configurations.ConfiguracionSnieseBase;
import ec.gob.senescyt.sniese.commons.exceptions.mappers.InvalidFormatExceptionMapper;
import ec.gob.senescyt.sniese.commons.exceptions.mappers.JsonMappingExceptionMapper;
import ec.gob.senescyt.sniese.commons.exceptions.mappers.MensajesErrorExceptionMapper;
import ec.gob.senescyt.sniese.commons.exceptions.mappers.ValidacionExceptionMapper;
import ec.gob.senescyt.sniese.commons.filters.HeaderResponseFilter;
import ec.gob.senescyt.sniese.commons.filters.RedireccionadorFilter;
import ec.gob.senescyt.sniese.commons.filters.SlashAlFinalFilter;

import io.dropwizard.jersey.setup.JerseyEnvironment;
import io.dropwizard.setup.Bootstrap;
import io.dropwizard.setup.Environment;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.DispatcherType;
import javax.servlet.FilterRegistration;
import javax.ws.rs.ext.ExceptionMapper;

import org.eclipse.jetty.servlets.CrossOriginFilter;

import static ec.gob.senescyt.sniese.commons.Constantes.HEADER_AUTORIZACION;

public class AplicacionSniese extends DecoradorAplicacion{

    public AplicacionSniese(DecoradorAplicacion siguiente) {
        super(siguiente);
    }

    @Override
    public void inicializar(Bootstrap bootstrap) {
        // No hace nada
    }

    @Override
    public void ejecutar(ConfiguracionSnieseBase configuracion, Environment ambiente) {
        registrarValidacionExceptionMappers(ambiente);
        registrarFiltros(configuracion, ambiente);
    }

    @VisibleForTesting
    public void registrarFiltros(final ConfiguracionSnieseBase configuracion, final Environment ambiente){
        // With isMatchAfter true, filters mapped to the same pattern apply in the order they are
        // added, so the slash filter sees a request before the CORS and redirection filters; the
        // Jersey response filter is not part of this servlet chain.
        agregarFiltroSlashAlFinal(ambiente);
        agregarFiltroDeRespuesta(ambiente);
        agregarFiltroCors(ambiente);
        agregarFiltroDeRedireccion(configuracion, ambiente);
    }

    private void agregarFiltroCors(Environment ambiente){
        FilterRegistration.Dynamic dynamic = ambiente.servlets().addFilter("cors-filter",  CrossOriginFilter.class);
        // Mapped for every dispatcher type (request, forward, include, error, async), so CORS
        // handling also covers forwarded and error dispatches.
        dynamic.addMappingForUrlPatterns(EnumSet.allOf(DispatcherType.class), true, "/*");
        // Authorization is listed so browsers may send the token header cross-origin; a preflight
        // asking for a header not on this list is not approved.
        dynamic.setInitParameter("allowedHeaders", "X-Requested-With,Content-Type,Accept,Origin," + HEADER_AUTORIZACION);
        dynamic.setInitParameter("allowedMethods", "GET,POST,HEAD,PUT,DELETE,OPTIONS");
        // Any origin is accepted, and with allowCredentials false no cross-origin response allows
        // cookies or other credentials.
        dynamic.setInitParameter("allowedOrigins", "*");
        dynamic.setInitParameter("allowCredentials", "false");
    }

    private void agregarFiltroSlashAlFinal(Environment ambiente){
        FilterRegistration.Dynamic filtro = ambiente.servlets().addFilter("slash-filter", SlashAlFinalFilter.class);
        // Only REQUEST dispatches pass through this filter; forwards and error dispatches skip it.
        filtro.addMappingForUrlPatterns(EnumSet.of(DispatcherType.REQUEST), true, "/*");
    }

    private void agregarFiltroDeRespuesta(Environment environment){
        // The list is raw, so any object can be appended to it; see
        // obtenerListaDeFiltrosDeRespuesta.
        List containerResponseFilters = obtenerListaDeFiltrosDeRespuesta(environment);
        // StandardCharsets.UTF_8.name() yields "UTF-8", which is the name the header filter
        // receives.
        containerResponseFilters.add(new HeaderResponseFilter(StandardCharsets.UTF_8.name()));
    }

    private void agregarFiltroDeRedireccion(final ConfiguracionSnieseBase configuracion, final Environment ambiente){
        FilterRegistration.Dynamic filtro = ambiente.servlets().addFilter("redirect-filter", RedireccionadorFilter.class);
        // The HTTPS port from configuration is stored as an init parameter, which the container
        // hands to the filter when it initializes it.
        filtro.setInitParameter("httpsPort", configuracion.getPuertoHttps());
        filtro.addMappingForUrlPatterns(EnumSet.of(DispatcherType.REQUEST), true, "/*");
    }

    /**
     * Jersey's ResourceConfig returns a raw list here. The code relies on that list being live,
     * since adding to it is the only way agregarFiltroDeRespuesta registers its filter.
     */
    @SuppressWarnings("unchecked")
    private List obtenerListaDeFiltrosDeRespuesta(Environment environment){
        return environment.jersey().getResourceConfig().getContainerResponseFilters();
    }

    @VisibleForTesting
    public void registrarValidacionExceptionMappers(Environment ambiente) {
        // Removal comes first so that Dropwizard's default response for constraint violations is
        // not left in place beside the custom mappers registered next.
        eliminarDefaultConstraintValidationMapper(ambiente);
        ambiente.jersey().register(new ValidacionExceptionMapper());
        ambiente.jersey().register(new MensajesErrorExceptionMapper());
        ambiente.jersey().register(new InvalidFormatExceptionMapper());
        ambiente.jersey().register(new JsonMappingExceptionMapper());
    }

    /*
    * Este método elimina el mapper por defecto que proporciona DropWizard
    * cuando ocurre una excepción de validación.
    * */
    private void eliminarDefaultConstraintValidationMapper(Environment environment){
        JerseyEnvironment jerseyEnvironment = environment.jersey();
        ResourceConfig jrConfig = jerseyEnvironment.getResourceConfig();
        Set<Object> dwSingletons = jrConfig.getSingletons();
        // The mapper is matched by its fully qualified class name rather than by type. If that
        // class were renamed or moved, nothing would match and the default mapper would stay.
        List<Object> singletonsToRemove =  dwSingletons.stream().filter(
                s -> s instanceof ExceptionMapper && s.getClass().getName().equals("io.dropwizard.jersey.validation.ConstraintViolationExceptionMapper"))
                .collect(Collectors.toList());
        // The matches are collected before any removal, so the singleton set is not changed while
        // its stream is still being read.
        for(Object s: singletonsToRemove) {
            jrConfig.getSingletons().remove(s);
        }
    }
}
