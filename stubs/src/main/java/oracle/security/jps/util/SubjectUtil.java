/*
 * Stand-in for the platform security's oracle.security.jps.util.SubjectUtil: the subject of the
 * calling thread's access control context and its user principal.
 */
package oracle.security.jps.util;

import java.security.AccessController;
import java.security.Principal;
import java.util.Iterator;

import javax.security.auth.Subject;

public class SubjectUtil {

    /** The subject of the current access control context; null when there is none. */
    @SuppressWarnings("removal")
    public static Subject getCurrentSubject() {
        return Subject.getSubject(AccessController.getContext());
    }

    /** The first principal of the subject; null when it has none. */
    public static Principal getUserPrincipal(Subject subject) {
        Iterator<Principal> principals = subject.getPrincipals().iterator();
        return principals.hasNext() ? principals.next() : null;
    }
}
