package oracle.wsm.policy.model.impl;

import oracle.wsm.policy.model.IPolicySubject;

public class PolicySubject implements IPolicySubject {

    private final String resourcePattern;
    private String status;

    public PolicySubject(String resourcePattern) {
        this.resourcePattern = resourcePattern;
    }

    @Override
    public String getResourcePattern() {
        return resourcePattern;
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
