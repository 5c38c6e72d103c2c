package blackboard.admin.data;

import blackboard.data.AbstractIdentifiable;
import blackboard.persist.DataType;
import blackboard.persist.impl.mapping.annotation.Column;
import blackboard.persist.impl.mapping.annotation.Table;
import blackboard.util.UuidFactory;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class is used as a placeholder to hold temporary snapshot entries in the TMP_ table
 *
 */

@Table("tmp_ss_session")
public class TemporarySnapshotSession extends AbstractIdentifiable
{
  /**
   * Stores the given calendar as it is; it is not copied.
   */
  public TemporarySnapshotSession(String id, Calendar val)
  {
    _sessionId = id;
    _dateStarted = val;
  }

  public TemporarySnapshotSession(String id)
  {
    _sessionId = id;
    // Without a date argument, the start date is the current time.
    _dateStarted = generateDefaultDate();
  }

  public TemporarySnapshotSession()
  {
    // Each no-argument instance gets a new UUID as its session id.
    _sessionId = generateSnapshotSessionId();
    _dateStarted = generateDefaultDate();
  }

  static public String generateSnapshotSessionId()
  {
    return UuidFactory.createUuid();
  }

  private static Calendar generateDefaultDate()
  {
    GregorianCalendar ret = new GregorianCalendar();

    return ret;
  }

    /**
   * The session id
   */
  @Column(value="session_id", def="sessionId")
  private String _sessionId;

  /**
   * The Date this snapshot was started
   */
  @Column(value="date_started", def="dateStarted")
  private Calendar _dateStarted;


  /**
   * Data type key for persisting this session row.
   */
  public static final DataType DATA_TYPE= new DataType(TemporarySnapshotSession.class);

  /**
   * Get the session id
   * @return sessionId
   */
  public String getSessionId()
  {
    return _sessionId;
  }

  /**
  * Set the session id
  * @param val
  */
  public void setSessionId(String val)
  {
    _sessionId = val;
  }


  /**
   * Get value of dateStarted
   * @return dateStarted
   */
  public Calendar getDateStarted()
  {
    return _dateStarted;
  }

  /**
  * Set dateStarted
  * @param val
  */
  public void setDateStarted(Calendar val)
  {
    _dateStarted = val;
  }

}
