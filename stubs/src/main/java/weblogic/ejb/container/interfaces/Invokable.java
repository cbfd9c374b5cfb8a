/*
 * Stand-in for the application server's weblogic.ejb.container.interfaces.Invokable: the remote
 * view of a bean, which the container asks to call a business method on a bean instance by the
 * method's index, and to tell which exceptions of that method go to the caller unchanged.
 */
package weblogic.ejb.container.interfaces;

public interface Invokable {

    /** Calls the business method of the index on the bean; its result, boxed, or null for void. */
    Object __WL_invoke(Object bean, Object[] args, int methodIndex) throws Throwable;

    /** Throws the throwable again when the method of the index declares it; else returns. */
    void __WL_handleException(int methodIndex, Throwable throwable) throws Throwable;
}
