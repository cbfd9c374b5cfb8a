/*
 * Holds the outcome of attaching policies to one subject: a list of per-attachment results and a
 * list of validation errors, both set once by the constructor and returned unchanged by the
 * getters.
 */
package oracle.wsm.policymanager.impl;

import java.util.List;

import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policymanager.IPolicyAttachmentResult;
import oracle.wsm.policymanager.IPolicySubjectAttachmentResult;

public class PolicySubjectAttachmentResult implements IPolicySubjectAttachmentResult {
	private static final long serialVersionUID = 1L;
	List<IPolicyAttachmentResult> attachmentResults = null;
	List<IValidationError> validationErrors = null;

	/**
	 * Both lists are kept by reference, with no copy and no null check.
	 */
	public PolicySubjectAttachmentResult(List<IPolicyAttachmentResult> attachmentResults, List<IValidationError> errors) {
		super();
		this.attachmentResults = attachmentResults;
		this.validationErrors = errors;
	}

	@Override
	public List<IPolicyAttachmentResult> getAttachmentResults() {
		return this.attachmentResults;
	}
	
	@Override
	public List<IValidationError> getValidationErrors() {
		return this.validationErrors;
	}
	
}
