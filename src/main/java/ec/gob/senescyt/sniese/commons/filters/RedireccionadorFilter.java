/*
 * Servlet filter that passes secure requests on unchanged and answers any other request with a
 * redirect to https, on the same server name and path and on the port given by the httpsPort init
 * parameter.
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

public class RedireccionadorFilter implements Filter {

    private String puertoHttps;

    public void init(FilterConfig filterConfig) throws ServletException {
        puertoHttps = filterConfig.getInitParameter("httpsPort");
    }

    public void doFilter(ServletRequest peticion, ServletResponse respuesta, FilterChain cadena) throws IOException, ServletException {
        if (peticion.isSecure()) {
            cadena.doFilter(peticion, respuesta);
        } else {
            HttpServletRequest peticionHttp = (HttpServletRequest) peticion;
            // The query is appended only when present. For example, path /a with query b=1 and
            // port 8443 redirects to https port 8443 with /a?b=1, and a request with no query gets
            // no question mark. The chain is not called, so the resource never sees the plain-HTTP
            // request.
            String consulta = peticionHttp.getQueryString();
            ((HttpServletResponse) respuesta).sendRedirect("https://" + peticionHttp.getServerName() + ":" + puertoHttps
                    + peticionHttp.getRequestURI() + (consulta == null ? "" : "?" + consulta));
        }
    }

    public void destroy() {
    }
}
