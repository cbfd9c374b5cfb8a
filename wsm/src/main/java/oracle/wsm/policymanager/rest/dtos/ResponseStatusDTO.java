package oracle.wsm.policymanager.rest.dtos;

import java.util.List;

/**
 * The outcome of an operation: "succeeded" with a message, or "failed" with the operation code,
 * the message of the error and the messages of the validation errors.
 */
public class ResponseStatusDTO extends BaseDTO {

    public static final String SUCCEEDED = "succeeded";
    public static final String FAILED = "failed";

    public String status;
    /**
     * Set only for "failed"; it is null for "succeeded", so the key is absent from that JSON.
     */
    public String code;
    public String message;
    public List<String> details;
}
