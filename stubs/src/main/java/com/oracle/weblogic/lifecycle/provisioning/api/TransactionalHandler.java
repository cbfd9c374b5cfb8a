/*
 * Stand-in for the application server's lifecycle provisioning API: a handler whose work the
 * lifecycle runtime commits or rolls back with the provisioning operation.
 */
package com.oracle.weblogic.lifecycle.provisioning.api;

public interface TransactionalHandler {

    void commit();

    void rollback();
}
