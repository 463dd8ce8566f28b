/*
 * Servlet filter that rejects any request whose URI ends with a slash: it answers 404 and does not
 * continue the chain, so only paths without a trailing slash reach the resources. Every other
 * request passes unchanged to the next filter. init and destroy do nothing, since the filter keeps
 * no state.
 */
package ec.gob.senescyt.sniese.commons.filters;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SlashAlFinalFilter implements Filter {

    public void init(FilterConfig filterConfig) throws ServletException {
    }

    public void doFilter(ServletRequest peticion, ServletResponse respuesta, FilterChain cadena) throws IOException, ServletException {
        HttpServletRequest peticionHttp = (HttpServletRequest) peticion;
        String uriPeticion = peticionHttp.getRequestURI();
        // getRequestURI leaves out the query string, so "/usuarios/?x=1" is rejected while
        // "/usuarios?x=1" passes. The root "/" also ends in a slash and is rejected.
        if(this.terminaEnSlash(uriPeticion)){
            this.retornarRecursoNoEncontrado((HttpServletResponse) respuesta);
        } else {
            cadena.doFilter(peticion, respuesta);
        }
    }

    private boolean terminaEnSlash(String uriPeticion) {
        return uriPeticion.endsWith("/");
    }

    private void retornarRecursoNoEncontrado(HttpServletResponse respuesta) {
        // This sets only the status and writes no body, and because the chain is not called, no
        // resource sees the request.
        respuesta.setStatus(HttpServletResponse.SC_NOT_FOUND);
    }

    public void destroy() {
    }
}
