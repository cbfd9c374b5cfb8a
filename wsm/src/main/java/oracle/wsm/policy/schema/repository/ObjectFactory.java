/*
 * JAXB registry for the repository schema. It has plain factories for the three document types,
 * plus a declaration that wraps a RepositoryInfo in a repositoryInfo element.
 */
package oracle.wsm.policy.schema.repository;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * The JAXB factory of the repository documents.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Must use the same namespace and name as the XmlElementDecl below, or the wrapped element
     * would not match what JAXB reads back.
     */
    private static final QName REPOSITORY_INFO = new QName("http://schemas.oracle.com/ws/2006/01/repository",
                                                           "repositoryInfo");

    public TimestampInfo createTimestampInfo() {
        return new TimestampInfo();
    }

    public QueriesToCriteriaMapping createQueriesToCriteriaMapping() {
        return new QueriesToCriteriaMapping();
    }

    public RepositoryInfo createRepositoryInfo() {
        return new RepositoryInfo();
    }

    @XmlElementDecl(namespace = "http://schemas.oracle.com/ws/2006/01/repository", name = "repositoryInfo")
    public JAXBElement<RepositoryInfo> createRepositoryInfo(RepositoryInfo value) {
        // RepositoryInfo has no root-element annotation, so this wrapper is how it is written as a
        // root. The null scope makes it a global element declaration.
        return new JAXBElement<RepositoryInfo>(REPOSITORY_INFO, RepositoryInfo.class, null, value);
    }
}
