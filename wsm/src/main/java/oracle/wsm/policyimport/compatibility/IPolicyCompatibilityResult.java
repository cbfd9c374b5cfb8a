package oracle.wsm.policyimport.compatibility;

import java.util.Map;

import oracle.wsm.policy.model.IIntersectionContext;
import oracle.wsm.wsdl.fragments.IWSDLFragment;

/**
 * Whether policies fit those of a WSDL, and where and why not.
 */
public interface IPolicyCompatibilityResult {

    /**
     * Whether no part of the WSDL was found incompatible.
     */
    boolean isCompatible();

    /** The parts of the WSDL whose policies the checked policies do not fit; empty when compatible. */
    Map<IWSDLFragment, IIntersectionContext> getIncompatibilityResults();
}
