/*
 * Stand-in for the platform security's oracle.security.jps.internal.api.runtime.ActionExecutor:
 * runs an action with the rights the executor holds.
 */
package oracle.security.jps.internal.api.runtime;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

public interface ActionExecutor {

    <T> T execute(PrivilegedExceptionAction<T> action) throws PrivilegedActionException;
}
