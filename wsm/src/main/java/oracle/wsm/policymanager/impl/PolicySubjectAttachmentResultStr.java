/*
 * Holds the outcome of attaching policies to one subject in IPolicyAttachmentResultStr form,
 * together with its validation errors; the constructor sets both lists once and the getters return
 * them unchanged.
 */
package oracle.wsm.policymanager.impl;

import java.util.List;

import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policymanager.internal.IPolicyAttachmentResultStr;
import oracle.wsm.policymanager.internal.IPolicySubjectAttachmentResultStr;

public class PolicySubjectAttachmentResultStr implements IPolicySubjectAttachmentResultStr {
	private static final long serialVersionUID = 1L;
	List<IPolicyAttachmentResultStr> attachmentResults = null;
	List<IValidationError> validationErrors = null;

	/**
	 * Both lists are stored by reference with no copy and no null check, so a null argument comes
	 * back as null from its getter.
	 */
	public PolicySubjectAttachmentResultStr(List<IPolicyAttachmentResultStr> attachmentResults, List<IValidationError> errors) {
		super();
		this.attachmentResults = attachmentResults;
		this.validationErrors = errors;
	}

	@Override
	public List<IPolicyAttachmentResultStr> getAttachmentResults() {
		return this.attachmentResults;
	}
	
	@Override
	public List<IValidationError> getValidationErrors() {
		return this.validationErrors;
	}
	
	
}
