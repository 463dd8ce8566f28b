/*
 * Adds the configured charset to the Content-Type of any response that has a media type but no
 * charset, so with "UTF-8" application/json becomes application/json;charset=UTF-8. Responses
 * without a media type, or that already name a charset, pass through unchanged.
 */
package ec.gob.senescyt.sniese.commons.filters;

import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerResponse;
import com.sun.jersey.spi.container.ContainerResponseFilter;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

public class HeaderResponseFilter implements ContainerResponseFilter {

    private final String charset;

    public HeaderResponseFilter(String charset) {
        this.charset = charset;
    }

    @Override
    public ContainerResponse filter(ContainerRequest peticion, ContainerResponse respuesta) {
        MediaType tipo = respuesta.getMediaType();
        if (tipo != null && !tipo.getParameters().containsKey("charset")) {
            respuesta.getHttpHeaders().putSingle(HttpHeaders.CONTENT_TYPE, tipo + ";charset=" + charset);
        }
        return respuesta;
    }
}
