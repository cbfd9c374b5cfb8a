package oracle.wsm.policymanager;

import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.model.IPolicySubject;
import oracle.wsm.policyimport.compatibility.IPolicyCompatibilityResult;

/**
 * Finds the client policies that the service policies of a WSDL port need, and checks policies
 * against them.
 */
public interface IPolicyService {

    /** Whether the referenced policies fit the WSDL port that the subject names (SERVICE and PORT terms). */
    IPolicyCompatibilityResult checkCompatibility(String wsdl, IPolicySubject polSubject,
                                                  List<IPolicyReference> polRefs) throws PolicyManagerException;

    /** The compatible client policies of the repository, by category. */
    Map<String, List<IPolicy>> getCompatibleClientPolicies(Definition def, QName serviceName, String portName)
        throws PolicyManagerException;

    /**
     * Takes the WSDL as document text rather than a parsed Definition.
     */
    Map<String, List<IPolicy>> getCompatibleClientPolicies(String wsdl, QName serviceName, String portName)
        throws PolicyManagerException;

    /** Those of one category; null when there are none. */
    List<IPolicy> getCompatibleClientPolicies(String wsdl, QName serviceName, String portName, String category)
        throws PolicyManagerException;
}
