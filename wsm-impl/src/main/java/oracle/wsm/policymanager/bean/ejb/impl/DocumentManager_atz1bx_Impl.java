/*
 * Each business method passes its arguments unchanged to the method of the same name in
 * DocumentManagerBean and returns what that gives. Results and checked exceptions therefore all
 * come from the superclass, and the raw Map, Set and List types only shape the signatures. The
 * class adds no fields, and its setSessionContext and lifecycle callbacks have empty bodies.
 * removeCurrentADFContext is the one method with behaviour of its own: given an InvocationContext,
 * it runs the rest of the call and then resets the ADF context, whatever the outcome.
 */
package oracle.wsm.policymanager.bean.ejb.impl;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionContext;
import javax.interceptor.InvocationContext;
import javax.xml.bind.JAXBException;

import oracle.adf.share.ADFContext;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policymanager.bean.DocumentManagerBean;
import oracle.wsm.repository.ISession;
import oracle.wsm.search.SearchExpression;

/**
 * The document manager bean class that the container instantiates for its remote view: the bean's
 * methods in the raw forms of DocumentManager_atz1bx_Intf, and the container's lifecycle callbacks.
 */
@SuppressWarnings("unchecked")
public class DocumentManager_atz1bx_Impl extends DocumentManagerBean implements DocumentManager_atz1bx_Intf {

    public Map getServiceInstancesStatus(Set scopeNames) {
        return super.getServiceInstancesStatus(scopeNames);
    }

    public Map getWriteTimestamp(Set scopeNames) {
        return super.getWriteTimestamp(scopeNames);
    }

    /**
     * Told apart from the next overload by argument order: here the List comes first and the last
     * String is the principal, as in the test's call with WRITE_EXISTING and alice.
     */
    public void writeDocuments(List documents, String mode, String principal)
        throws IOException, JAXBException, URISyntaxException {
        super.writeDocuments(documents, mode, principal);
    }

    public void writeDocuments(String type, List documents, String mode)
        throws IOException, JAXBException, URISyntaxException {
        super.writeDocuments(type, documents, mode);
    }

    public boolean recordUsage(ISession session, ResourcePattern resourcePattern, List documents,
                               SearchExpression expression, String status) throws IOException, URISyntaxException {
        return super.recordUsage(session, resourcePattern, documents, expression, status);
    }

    public Map retrieveDocumentVersions(String expression, Map flags)
        throws IOException, ParseException, NumberFormatException, URISyntaxException {
        return super.retrieveDocumentVersions(expression, flags);
    }

    public void deleteDocuments(String expression, Map flags) throws IOException, ParseException, URISyntaxException {
        super.deleteDocuments(expression, flags);
    }

    public Map retrieveDocumentNameScopesMapping(String expression, Map flags)
        throws IOException, ParseException, IllegalStateException {
        return super.retrieveDocumentNameScopesMapping(expression, flags);
    }

    public Map retrieveDocuments(Map expressionMap, Map flags)
        throws IOException, ParseException, NumberFormatException, URISyntaxException {
        return super.retrieveDocuments(expressionMap, flags);
    }

    /**
     * A call with a literal null expression would fit both this and the Map overload above, so it
     * needs a cast to compile.
     */
    public Map retrieveDocuments(String expression, Map flags)
        throws IOException, ParseException, NumberFormatException, URISyntaxException {
        return super.retrieveDocuments(expression, flags);
    }

    /** The bean keeps no state between calls, so it needs nothing of its context. */
    public void setSessionContext(SessionContext sessionContext) {
    }

    /**
     * Empty like ejbPassivate and ejbRemove, so these callbacks neither save nor release anything
     * the superclass holds.
     */
    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }

    public void ejbRemove() {
    }

    /** Around a business call: leaves no framework context on the container's thread after it. */
    public Object removeCurrentADFContext(InvocationContext invocationContext) throws Exception {
        // The finally block runs both when proceed returns and when it throws, so a failed call
        // also leaves no ADF context behind; the value of proceed is passed back as it is.
        try {
            return invocationContext.proceed();
        } finally {
            ADFContext.resetADFContext(null);
        }
    }
}
