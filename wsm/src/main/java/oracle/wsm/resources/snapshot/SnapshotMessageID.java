package oracle.wsm.resources.snapshot;

import oracle.annotation.logging.Category;
import oracle.annotation.logging.MessageInfo;
import oracle.annotation.logging.Publish;
import oracle.annotation.logging.Severity;

/**
 * Wsm's message Ids for the snapshot repository.
 */
public interface SnapshotMessageID {

  /**
   * Each constant's value is the key looked up in every SnapshotMessageBundle variant, so renaming
   * a value here means changing the same key in all ten bundles. The cause and action
   * attributes travel with the ID through the annotation, separately from the localized message
   * text. This ID covers a failure to obtain the domain configuration directory path.
   */
  @MessageInfo(
      publish = Publish.YES, 
      category = Category.DATA, 
      severity = Severity.SEVERE,
      cause = "Snapshot repository path is null or invalid.",
      action = "Please check the logs for the error and retry the operation.")
  public static final String SNAPSHOT_REPO_INCORRECT_PATH = "WSM-27301";

  /**
   * Invalid arguments passed to the snapshot builder.
   */
  @MessageInfo(
      publish = Publish.YES, 
      category = Category.DATA, 
      severity = Severity.SEVERE,
      cause = "Incoorect arguments provided to the snapshot repository " + 
          "builder.",
      action = "Please check the logs for the error and retry the " + 
          "operation.")
  public static final String SNAPSHOT_INCORRECT_ARGUMENT = 
      "WSM-27302";

  /**
   * Raised when building the snapshot repository fails. It shares severity, category and action
   * with the other IDs in this interface; only the cause differs.
   */
  @MessageInfo(
      publish = Publish.YES, 
      category = Category.DATA, 
      severity = Severity.SEVERE,
      cause = "Snapshot repository creation failed.",
      action = "Please check the logs for the error and retry the operation.")
  public static final String SNAPSHOT_CREATION_FAILED = "WSM-27303";

  /**
   * Used when an existing snapshot repository cannot be refreshed, as distinct from a failure to
   * create one, which uses WSM-27303.
   */
  @MessageInfo(
      publish = Publish.YES, 
      category = Category.DATA, 
      severity = Severity.SEVERE,
      cause = "Snapshot repository refresh failed.",
      action = "Please check the logs for the error and retry the operation.")
  public static final String SNAPSHOT_REFRESH_FAILED = "WSM-27304";

  /**
   * Covers read failures only. Write failures use WSM-27306 and delete failures use WSM-27307, so
   * pick the ID that matches the operation.
   */
  @MessageInfo(
      publish = Publish.YES, 
      category = Category.DATA, 
      severity = Severity.SEVERE,
      cause = "Document retrieval from Snapshot repository is failed.",
      action = "Please check the logs for the error and retry the operation.")
  public static final String SNAPSHOT_RETRIEVE_FAILED = "WSM-27305";

  /**
   * A single ID covers both creating and updating documents, so the message alone does not tell
   * which of the two failed.
   */
  @MessageInfo(
      publish = Publish.YES, 
      category = Category.DATA, 
      severity = Severity.SEVERE,
      cause = "Document create or update into snapshot repository is failed.",
      action = "Please check the logs for the error and retry the operation.")
  public static final String SNAPSHOT_WRITE_FAILED = "WSM-27306";

  /**
   * Last ID in the 27301–27307 range. A new message needs a new constant here and a matching entry
   * in every bundle.
   */
  @MessageInfo(
      publish = Publish.YES, 
      category = Category.DATA, 
      severity = Severity.SEVERE,
      cause = "Document delete operation into snapshot repository is failed.",
      action = "Please check the logs for the error and retry the operation.")
  public static final String SNAPSHOT_DOC_DELETE_FAILED = "WSM-27307";

}
