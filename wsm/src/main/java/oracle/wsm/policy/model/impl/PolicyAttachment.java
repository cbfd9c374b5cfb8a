/*
 * Mutable in-memory form of a policy attachment: a name, the policy references it applies, and the
 * subjects they apply to. A reader fills it in and a writer reads it back.
 */
package oracle.wsm.policy.model.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.wsm.policy.model.IPolicyAttachment;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.model.IPolicySubject;

public class PolicyAttachment implements IPolicyAttachment {

    private String attachmentName;
    /**
     * The list is final and getPolicyReferences returns it directly, so a caller's changes go
     * straight into this attachment.
     */
    private final List<IPolicyReference> references = new ArrayList<IPolicyReference>();
    private List<IPolicySubject> subjects = new ArrayList<IPolicySubject>();

    @Override
    public String getAttachmentName() {
        return attachmentName;
    }

    @Override
    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    @Override
    public List<IPolicyReference> getPolicyReferences() {
        return references;
    }

    @Override
    public void addPolicyReference(IPolicyReference reference) {
        references.add(reference);
    }

    @Override
    public List<IPolicySubject> getPolicySubjectsObj() {
        return subjects;
    }

    @Override
    public void setPolicySubjectsObj(List<IPolicySubject> subjects) {
        // This replaces the list itself, so a later addPolicySubjectObj adds to the list passed
        // in. After null, that add throws NullPointerException.
        this.subjects = subjects;
    }

    @Override
    public void addPolicySubjectObj(IPolicySubject subject) {
        subjects.add(subject);
    }
}
