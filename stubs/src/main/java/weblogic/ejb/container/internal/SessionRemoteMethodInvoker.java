/*
 * Stand-in for the application server's weblogic.ejb.container.internal.SessionRemoteMethodInvoker:
 * a plain container for the calls of a remote view. It takes a bean instance from the remote
 * object and calls the business method through the view's __WL_invoke. An exception that the
 * view's __WL_handleException throws again (one the method declares) reaches the caller as it is;
 * any other is a system exception, which the caller gets as the cause of a RemoteException.
 */
package weblogic.ejb.container.internal;

import java.rmi.RemoteException;

import weblogic.ejb.container.interfaces.Invokable;

public class SessionRemoteMethodInvoker {

    public static Object invoke(Invokable view, StatelessRemoteObject remoteObject, InvocationWrapper invocation,
                                Object[] args, int methodIndex) throws RemoteException {
        try {
            return view.__WL_invoke(remoteObject.getBean(), args, methodIndex);
        } catch (Throwable thrown) {
            try {
                view.__WL_handleException(methodIndex, thrown);
            } catch (Throwable declared) {
                throw SessionRemoteMethodInvoker.<RuntimeException>rethrow(declared);
            }
            throw new RemoteException("EJB exception in method " + methodIndex + ": " + thrown, thrown);
        }
    }

    /** Throws the exception unchecked: the views declare the checked ones that this method cannot. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
