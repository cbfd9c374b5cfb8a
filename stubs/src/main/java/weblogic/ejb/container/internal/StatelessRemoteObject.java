/*
 * Stand-in for the application server's weblogic.ejb.container.internal.StatelessRemoteObject: the
 * container's side of the remote views of one stateless session bean. It gives each call a new
 * bean instance, made by the given factory (the bean class's constructor), so that no state of an
 * instance outlives a call.
 */
package weblogic.ejb.container.internal;

import java.util.function.Supplier;

import weblogic.ejb.spi.BusinessHandle;

public class StatelessRemoteObject {

    private final Supplier<?> beanFactory;

    public StatelessRemoteObject(Supplier<?> beanFactory) {
        this.beanFactory = beanFactory;
    }

    /** A bean instance for one call. */
    Object getBean() {
        return beanFactory.get();
    }

    /** A handle that names the business object by its business interface. */
    public BusinessHandle __WL_getBusinessObjectHandle(MethodDescriptor methodDescriptor, Class<?> businessInterface) {
        return new Handle(businessInterface.getName());
    }

    private record Handle(String businessInterface) implements BusinessHandle {
    }
}
