/*
 * Stand-in for the application server's weblogic.ejb.container.internal.InvocationWrapper: one
 * call of a business method by its descriptor (null when none was set). The plain container of
 * these stand-ins (SessionRemoteMethodInvoker) keeps no state of a call beyond its arguments.
 */
package weblogic.ejb.container.internal;

public class InvocationWrapper {

    public static InvocationWrapper newInstance(MethodDescriptor methodDescriptor) {
        return new InvocationWrapper();
    }
}
