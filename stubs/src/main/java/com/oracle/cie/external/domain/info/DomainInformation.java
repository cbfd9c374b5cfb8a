/*
 * Stand-in for the configuration tooling's domain information of one domain (see
 * DomainInformationFactory).
 */
package com.oracle.cie.external.domain.info;

import java.util.Properties;

public class DomainInformation {

    private final Properties properties;

    DomainInformation(Properties properties) {
        this.properties = properties;
    }

    /** The policy manager information of the domain; null when it has none. */
    public OwsmInfo getOwsmInfo() {
        String files = properties.getProperty("owsmFiles");
        return files == null ? null : new OwsmInfo(files);
    }

    /** The middleware home; null when it is not recorded. */
    public String getMWHome() {
        return properties.getProperty("mwHome");
    }
}
