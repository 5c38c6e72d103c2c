package blackboard.admin.snapshot;

/**
 * Stops a snapshot run (too many errors, a bad header, a read failure).
 */
public class SnapshotException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * No cause is kept, so callers append the cause's message to the text.
   */
  public SnapshotException(String message)
  {
    super(message);
  }
}
