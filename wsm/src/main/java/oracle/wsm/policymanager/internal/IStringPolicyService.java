package oracle.wsm.policymanager.internal;

import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import oracle.wsm.policyimport.compatibility.IPolicyCompatibilityResult;
import oracle.wsm.policymanager.PolicyManagerException;

/**
 * IPolicyService with the objects in their string forms: policies as XML, policy references as
 * policy URIs, policy subjects as resource patterns.
 */
public interface IStringPolicyService {

    /**
     * The WSDL is passed as text and the policy references as URIs, so a caller needs no parsed
     * model.
     */
    IPolicyCompatibilityResult checkCompatibilityString(String wsdl, String polSubjectStr, List<String> polRefStrs)
        throws PolicyManagerException;

    /**
     * Same query as the overload taking WSDL text, for a caller that has already parsed the
     * definition.
     */
    Map<String, List<String>> getCompatibleClientPoliciesAsString(Definition def, QName serviceName, String portName)
        throws PolicyManagerException;

    /**
     * Parses the WSDL text itself; results match the Definition overload.
     */
    Map<String, List<String>> getCompatibleClientPoliciesAsString(String wsdl, QName serviceName, String portName)
        throws PolicyManagerException;

    /**
     * Narrows the result to one category, so it returns a flat list instead of the map.
     */
    List<String> getCompatibleClientPoliciesAsString(String wsdl, QName serviceName, String portName, String category)
        throws PolicyManagerException;
}
