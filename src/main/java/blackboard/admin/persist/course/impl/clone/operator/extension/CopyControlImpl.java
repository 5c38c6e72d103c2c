/*
 * Gives a copy extension component controlled access to the clone in progress: source and target
 * course ids, the clone configuration, the session id, a logger, link rewriting and old-to-new id
 * lookup. Every value is read from the operator once, in the constructor. lookupIdMapping runs the
 * nested GetNewKeyQuery, which calls the get_new_key stored procedure with a table name chosen
 * from the old id's data type, the old pk1 and the session id, and reads back a BIGINT key. An
 * unmapped data type or a persistence failure surfaces as a RuntimeException, and a NULL key
 * leaves Id.UNSET_ID.
 */
package blackboard.admin.persist.course.impl.clone.operator.extension;

import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.data.calendar.CalendarEntry;
import blackboard.data.content.Content;
import blackboard.data.course.Course;
import blackboard.data.course.Group;
import blackboard.data.gradebook.impl.Attempt;
import blackboard.data.gradebook.impl.OutcomeDefinition;
import blackboard.data.qti.asi.AsiObject;
import blackboard.data.user.User;
import blackboard.db.DbUtil;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.datatypeext.DataTypeExtensionFactory;
import blackboard.persist.impl.Bb5Util;
import blackboard.persist.impl.StoredProcedureQuery;
import blackboard.platform.cx.component.CopyControl;
import blackboard.platform.cx.component.CxComponentLogger;
import blackboard.platform.gradebook2.AttemptDetail;
import blackboard.platform.gradebook2.GradableItem;
import blackboard.platform.gradebook2.GroupAttempt;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

public class CopyControlImpl implements CopyControl
{
  private final CloneOperator _operator;
  private final CloneConfig _cloneConfig;
  private final String _sessionId;
  private final Course _srcCourse;
  private final Course _destCourse;
  private final CopyComponentLogger _logger;

  /**
   * Config, courses and session id are copied into final fields here, so later changes on the
   * operator are not seen by this object.
   */
  public CopyControlImpl(final CloneOperator operator)
  {
    _operator = operator;
    _cloneConfig = operator.getCloneConfig();
    _srcCourse = operator.getSourceCourse();
    _destCourse = operator.getTargetCourse();
    _sessionId = operator.getSessionId();
    _logger = new CopyComponentLogger();
  }

  public Id getDestinationCourseId()
  {
    return _destCourse.getId();
  }

  public CxComponentLogger getLogger()
  {
    return _logger;
  }

  public Id getSourceCourseId()
  {
    return _srcCourse.getId();
  }

  /**
   * A copy counts as exact only when the ALL area is included; including every area one by one
   * does not make it true.
   */
  public boolean isExact()
  {
    return _cloneConfig.isAreaIncluded(CloneConfig.Area.ALL);
  }

  /**
   * If parsing fails, the error is logged and the original text is returned unchanged; the link
   * status is added either way.
   */
  public String copyVTBEText(final String originalText, final Id parentId, final String parentTitle)
  {
    CSResultSet resultSet = new CSResultSet(_destCourse.getId(), parentId, parentTitle, null);
    String result = originalText;
    try
    {
      result = _operator.parseVTBEText(originalText, resultSet);
    }
    catch(final Exception e)
    {
      _logger.logError("Failed to update Course Files link to item " + parentId.toExternalString(), e);
    }
    _operator.addCsLinkStatus(resultSet);
    return result;
  }


  public CloneConfig getConfiguration()
  {
    return _cloneConfig;
  }

  /**
   * Returns Id.UNSET_ID when the procedure yields NULL. A PersistenceException is rethrown
   * unchecked, so callers must expect a RuntimeException rather than a checked one.
   */
  public Id lookupIdMapping(final Id oldId)
  {
    final GetNewKeyQuery qry = new GetNewKeyQuery(_sessionId, oldId);
    try
    {
      qry.run();
      return qry.getNewId();
    }
    catch(final PersistenceException e)
    {
      throw new RuntimeException(e);
    }
  }

  private static class GetNewKeyQuery extends StoredProcedureQuery
  {
    /**
     * Shared static lookup from data type to table name; several types share one table, e.g.
     * Attempt and AttemptDetail both map to ATTEMPT.
     */
    private static final HashMap<DataType, String> DATA_TYPE_MAP = new HashMap<DataType, String>();
    private String _sessionId;
    private Id _oldId;
    /**
     * Stays UNSET_ID unless processResults reads a non-NULL key.
     */
    private Id _newId = Id.UNSET_ID;

    static
    {
      DATA_TYPE_MAP.put(Attempt.DATA_TYPE, "ATTEMPT");
      DATA_TYPE_MAP.put(AttemptDetail.DATA_TYPE, "ATTEMPT");
      DATA_TYPE_MAP.put(CalendarEntry.DATA_TYPE, "CALENDAR");
      DATA_TYPE_MAP.put(Content.DATA_TYPE, "COURSE_CONTENTS");
      DATA_TYPE_MAP.put(GradableItem.DATA_TYPE, "GRADEBOOK_MAIN");
      DATA_TYPE_MAP.put(OutcomeDefinition.DATA_TYPE, "GRADEBOOK_MAIN");
      DATA_TYPE_MAP.put(Group.DATA_TYPE, "GROUPS");
      DATA_TYPE_MAP.put(GroupAttempt.DATA_TYPE, "GROUP_ATTEMPT");
      DATA_TYPE_MAP.put(AsiObject.DATA_TYPE, "QTI_ASI_DATA");
      // The rubric data type is looked up by key in the data type extension registry when the
      // class is first initialized.
      DATA_TYPE_MAP.put(DataTypeExtensionFactory.getDataTypeExtensionByKey("rubric").getDataType(), "RUBRIC");
      DATA_TYPE_MAP.put(User.DATA_TYPE, "USERS");
    }

    public GetNewKeyQuery(String sessionId, Id oldId)
    {
      super("get_new_key");
      _sessionId = sessionId;
      _oldId = oldId;
      // Parameters are registered by name, and marshallParams finds their positions through those
      // same names.
      addInputParameter("p_table_name");
      addInputParameter("p_old_pk1");
      addInputParameter("p_session_id");
      addOutputParameter("p_new_pk1");
    }

    protected void marshallParams(CallableStatement stmt)
        throws SQLException
    {
      // tableNameFromDataType throws here for an unsupported type, before the procedure is called.
      DbUtil.setString(stmt, getColumnPosition("p_table_name"), tableNameFromDataType(_oldId.getDataType()));
      Bb5Util.setId(stmt, getColumnPosition("p_old_pk1"), _oldId);
      DbUtil.setString(stmt, getColumnPosition("p_session_id"), _sessionId);
      stmt.registerOutParameter(getColumnPosition("p_new_pk1"), Types.BIGINT);
    }

    public void processResults(CallableStatement stmt)
        throws SQLException
    {
      long newPk1 = stmt.getLong(getColumnPosition("p_new_pk1"));
      // getLong returns 0 for SQL NULL, so without the wasNull check a missing mapping would
      // become key 0 instead of UNSET_ID.
      if(!stmt.wasNull())
      {
        try
        {
          // The new id keeps the old id's data type; for example, a Content id with new key 42
          // becomes a Content id 42.
          _newId = Id.generateId(_oldId.getDataType(), newPk1);
        }
        catch(PersistenceException e)
        {
          throw new RuntimeException(e);
        }
      }
    }

    public void processResults(ResultSet rst)
        throws SQLException
    {
      // getUseResultSet returns false, so results arrive through the CallableStatement overload
      // and this one is not used.
      throw new RuntimeException("This method should never be called.");
    }

    @Override
    public boolean getUseResultSet()
    {
      return false;
    }

    public Id getNewId()
    {
      return _newId;
    }

    protected String tableNameFromDataType(DataType dataType)
    {
      String tableName = DATA_TYPE_MAP.get(dataType);
      if(tableName == null)
      {
        // For example, an id whose data type is not among the eleven entries registered above
        // fails here with its type in the message.
        throw new RuntimeException("Datatype " + dataType + " not supported.");
      }
      return tableName;
    }
  }

  public String getSessionId()
  {
    return _sessionId;
  }

  public boolean isCourseMembershipIncluded()
  {
    return _cloneConfig.isAreaIncluded(CloneConfig.Area.MEMBERSHIP);
  }

  public boolean isCourseGradebookIncluded()
  {
    return _cloneConfig.isAreaIncluded(CloneConfig.Area.GRADEBOOK);
  }
}
