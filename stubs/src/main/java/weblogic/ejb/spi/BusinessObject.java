/*
 * Stand-in for the application server's weblogic.ejb.spi.BusinessObject: a view of a session bean
 * under one of its business interfaces.
 */
package weblogic.ejb.spi;

import java.rmi.RemoteException;

public interface BusinessObject {

    BusinessHandle _WL_getBusinessObjectHandle() throws RemoteException;
}
