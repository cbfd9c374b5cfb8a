package oracle.wsm.policy.model;

import java.util.List;

/**
 * The attachment of policies to policy subjects.
 */
public interface IPolicyAttachment {

    String getAttachmentName();

    void setAttachmentName(String name);

    List<IPolicyReference> getPolicyReferences();

    void addPolicyReference(IPolicyReference reference);

    /** The live list of subjects. */
    List<IPolicySubject> getPolicySubjectsObj();

    /**
     * getPolicySubjectsObj returns the live list, so changes made through that list bypass this
     * setter.
     */
    void setPolicySubjectsObj(List<IPolicySubject> subjects);

    void addPolicySubjectObj(IPolicySubject subject);
}
