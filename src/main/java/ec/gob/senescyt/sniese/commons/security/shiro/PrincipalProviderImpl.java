/*
 * Returns the authenticated user of the current thread. If no Shiro subject is bound, or the
 * subject is not authenticated, it returns null; otherwise it returns the principal, which
 * ShiroBundle's realm stores as a Usuario.
 */
package ec.gob.senescyt.sniese.commons.security.shiro;

import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;
import ec.gob.senescyt.sniese.commons.security.Usuario;

import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;

public class PrincipalProviderImpl implements PrincipalProvider {

    @Override
    public Usuario obtenerUsuario() {
        Subject sujeto = ThreadContext.getSubject();
        if (sujeto == null || !sujeto.isAuthenticated()) {
            return null;
        }
        return (Usuario) sujeto.getPrincipal();
    }
}
