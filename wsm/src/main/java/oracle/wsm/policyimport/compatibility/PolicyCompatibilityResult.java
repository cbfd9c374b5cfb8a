/*
 * Collects the incompatible WSDL fragments as the checker finds them; a result counts as
 * compatible only while none are recorded.
 */
package oracle.wsm.policyimport.compatibility;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.wsm.policy.model.IIntersectionContext;
import oracle.wsm.wsdl.fragments.IWSDLFragment;

public class PolicyCompatibilityResult implements IPolicyCompatibilityResultInternal {

    /**
     * LinkedHashMap keeps the order of addition; a fragment added again keeps its first place but
     * takes the latest context.
     */
    private final Map<IWSDLFragment, IIntersectionContext> incompatibilities =
        new LinkedHashMap<IWSDLFragment, IIntersectionContext>();

    @Override
    public boolean isCompatible() {
        return incompatibilities.isEmpty();
    }

    @Override
    public Map<IWSDLFragment, IIntersectionContext> getIncompatibilityResults() {
        return incompatibilities;
    }

    @Override
    public void addIncompatibilityResult(IWSDLFragment fragment, IIntersectionContext context) {
        incompatibilities.put(fragment, context);
    }
}
