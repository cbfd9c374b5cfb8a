/*
 * Stand-in for the configuration tooling's domain information (com.oracle.cie.external.domain.info):
 * what an application-server domain holds, read from the file init-info/domain-info.properties of
 * the domain folder. Its properties: mwHome, the middleware home; owsmFiles, the domain's policy
 * manager artifact jars separated by commas (absent: the domain has no policy manager information).
 */
package com.oracle.cie.external.domain.info;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DomainInformationFactory {

    /** The information of the domain in the folder. */
    public static DomainInformation getDomainInformation(String domainPath) throws DomainInfoException {
        File file = new File(new File(domainPath, "init-info"), "domain-info.properties");
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            throw new DomainInfoException("Cannot read the domain information " + file, e);
        }
        return new DomainInformation(properties);
    }
}
