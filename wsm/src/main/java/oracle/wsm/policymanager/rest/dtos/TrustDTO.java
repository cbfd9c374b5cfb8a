package oracle.wsm.policymanager.rest.dtos;

import java.util.List;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import oracle.wsm.policy.constants.PolicyConstants;

/**
 * A trust document (token issuer trust). In the repository it is the XML form of this object
 * (see TrustMgmtService): an orawsp:tokenIssuerTrust element named by its name attribute.
 */
@JacksonXmlRootElement(namespace = PolicyConstants.ORAWSP_NAMESPACE, localName = "tokenIssuerTrust")
public class TrustDTO extends BaseDTO {

    /**
     * In XML, this is the name attribute of the root element, not a child element. In JSON it
     * keeps the key trustname.
     */
    @JacksonXmlProperty(isAttribute = true, localName = "name")
    public String trustname;
    public String displayname;
    public List<TokenIssuerDTO> issuers;
    public List<TokenAttributeRuleDTO> tokenAttributeRules;
}
