/*
 * Stand-in for the configuration tooling's exception when a domain's information cannot be read
 * (see DomainInformationFactory).
 */
package com.oracle.cie.external.domain.info;

public class DomainInfoException extends Exception {

    private static final long serialVersionUID = 1L;

    public DomainInfoException(String message, Throwable cause) {
        super(message, cause);
    }
}
