/*
 * Stand-in for the configuration tooling's policy manager information of a domain (see
 * DomainInformationFactory).
 */
package com.oracle.cie.external.domain.info;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OwsmInfo {

    private final List<String> owsmFiles = new ArrayList<String>();

    OwsmInfo(String files) {
        for (String file : files.split(",")) {
            if (!file.trim().isEmpty()) {
                owsmFiles.add(file.trim());
            }
        }
    }

    /** The domain's policy manager artifact jars. */
    public Collection<String> getOwsmFiles() {
        return owsmFiles;
    }
}
