/*
 * One subject that an attachment applies to: a resource pattern and an optional subject type, both
 * fixed at construction, plus a status that can change afterwards.
 */
package oracle.wsm.policy.model.impl;

import oracle.wsm.policy.model.IPolicySubject;

public class PolicySubject implements IPolicySubject {

    private final String resourcePattern;
    private final String subjectType;
    private String status;

    public PolicySubject(String resourcePattern) {
        // The reader uses this form, so parsed subjects carry no subject type.
        this(resourcePattern, null);
    }

    /** @param subjectType the attachTo value of the subject's policies */
    public PolicySubject(String resourcePattern, String subjectType) {
        this.resourcePattern = resourcePattern;
        this.subjectType = subjectType;
    }

    @Override
    public String getResourcePattern() {
        return resourcePattern;
    }

    @Override
    public String getSubjectType() {
        return subjectType;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }
}
