/*
 * Lets the checker record each incompatible WSDL fragment, while callers holding
 * IPolicyCompatibilityResult only read results.
 */
package oracle.wsm.policyimport.compatibility;

import oracle.wsm.policy.model.IIntersectionContext;
import oracle.wsm.wsdl.fragments.IWSDLFragment;

/**
 * The result that the checker fills.
 */
public interface IPolicyCompatibilityResultInternal extends IPolicyCompatibilityResult {

    void addIncompatibilityResult(IWSDLFragment fragment, IIntersectionContext context);
}
