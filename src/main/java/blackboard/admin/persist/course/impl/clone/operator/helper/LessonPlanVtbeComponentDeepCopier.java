package blackboard.admin.persist.course.impl.clone.operator.helper;

import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.cxutil.CourseContentCopyUtil;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.data.ExtendedData;
import blackboard.data.content.Content;
import blackboard.data.content.LessonPlanComponent;
import blackboard.data.content.LessonPlanComponentXMLConverter;
import blackboard.data.course.Course;
import blackboard.db.BbDatabase;
import blackboard.db.DbUtil;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.DatabaseContainer;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.Bb5Util;
import blackboard.persist.impl.mapping.ExtendedDataMapping;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.persistence.PersistenceServiceFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Updates the embedded links in the VTBE components of lesson plans
 * copied into the target course.
 */
public class LessonPlanVtbeComponentDeepCopier
{
  private static final String COMPONENTS = "Components";

  private static final String LESSON_PLAN_SELECT_SQL =
    "select pk1, extended_data, title from COURSE_CONTENTS where crsmain_pk1 = ? and extended_data is not null and cnthndlr_handle='resource/x-bb-lesson-plan'";
  private static final String LESSON_PLAN_UPDATE_SQL =
    "update COURSE_CONTENTS set extended_data = ? where pk1 = ?";

  private CloneOperator _cloneOperator;
  private ExtendedDataMapping _extendedDataMapping;
  private Map<String, String> _filesIdMap;
  private Map<String, String> _contentIdMap;
  private BbDatabase _bbDatabase;
  private Course _tgtSite;
  private BbPersistenceManager _pm;

  /**
   * Constructor for LessonPlanVtbeComponentDeepCopier.
   *
   * @param cloneOperator    Clone operator holding the id maps
   * @param tgtSite          Target Course
   */
  public LessonPlanVtbeComponentDeepCopier(CloneOperator cloneOperator, Course tgtSite)
  {
    _cloneOperator = cloneOperator;
    _tgtSite = tgtSite;
    // Id maps hold source ids mapped to target ids as external strings; the content map is checked
    // by value because contentId below is already a target id.
    _filesIdMap = _cloneOperator.getDbBasedIdMap("FILES");
    _contentIdMap = _cloneOperator.getDbBasedIdMap("COURSE_CONTENTS");

    // Only the extended_data column is mapped, for input on both read and write.
    _extendedDataMapping = new ExtendedDataMapping("ExtendedData", "extended_data", Mapping.Use.INPUT, Mapping.Use.INPUT);
    _pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
    _bbDatabase = ((DatabaseContainer)_pm.getContainer()).getBbDatabase();
  }

  /**
   * This method uses the bbDatabase to directly update the embedded database Ids for lesson Plan XML.
   *
   * @throws Exception
   */
  public void updateEmbeddedDatabaseIdForExtendedData() throws Exception
  {
    PreparedStatement select = null;
    PreparedStatement update = null;
    Connection con = null;
    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      select = con.prepareStatement(LESSON_PLAN_SELECT_SQL);
      update = con.prepareStatement(LESSON_PLAN_UPDATE_SQL);
      // Only lesson plans already in the target course are selected, so the rewrite works on
      // copied rows and leaves the source untouched.
      Bb5Util.setId(select, 1, _tgtSite.getId());
      ResultSet rst = select.executeQuery();
      // Each row is updated through the same prepared statement as it is read, on one connection.
      while (rst.next())
      {
        processLessonPlanRow(update, rst);
      }
      // The result set is closed only on normal completion; an exception leaves it to the
      // statement close in finally.
      DbUtil.close(rst);
    }
    finally
    {
      DbUtil.close(select);
      DbUtil.close(update);
      // The connection is released even when a row fails, but a failure stops the rows after it.
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
  }

  /**
   * Process a row in the COURSE_CONTENT that contains Lesson Plan as text extended_data.
   */
  private boolean processLessonPlanRow(PreparedStatement update, ResultSet rst) throws SQLException, PersistenceException, Exception
  {
    boolean isRowUpdated = false;
    boolean lessonPlanNeedsUpdate = false;

    Id contentId = Bb5Util.unmarshallId(rst, 1, Content.DATA_TYPE, _pm.getContainer());
    ExtendedData extendedData = (ExtendedData) _extendedDataMapping.unmarshall(_pm.getContainer(), rst, null);
    List<LessonPlanComponent> lessonPlanComponents = getLessonPlanComponents(extendedData);
    for (LessonPlanComponent lessonPlanComponent : lessonPlanComponents)
    {
      boolean replacedEmbeddedLinks = replaceEmbeddedLinks(lessonPlanComponent, rst, contentId);
      // One changed component is enough to rewrite the whole row; every component is still visited
      // so all of them get their links mapped.
      if (replacedEmbeddedLinks && !lessonPlanNeedsUpdate)
      {
        lessonPlanNeedsUpdate = true;
      }
    }

    if (lessonPlanNeedsUpdate)
    {
      // The whole component list is serialised back, including components that did not change.
      String xml = LessonPlanComponentXMLConverter.toXML(lessonPlanComponents);
      extendedData.setValue(COMPONENTS, xml);

      _extendedDataMapping.marshall(_pm.getContainer(), update, 1, extendedData);

      Bb5Util.setId(update, 2, contentId);
      update.execute();
      isRowUpdated = true;
    }
    // The return value is not used by the caller.
    return isRowUpdated;
  }

  private List<LessonPlanComponent> getLessonPlanComponents(ExtendedData extendedData) throws Exception
  {
    String text = extendedData.getValue(COMPONENTS);
    List<LessonPlanComponent> lessonPlanComponents = LessonPlanComponentXMLConverter.fromXml(text);
    return lessonPlanComponents;
  }

  /**
   * Update the embedded links to Content Items in the text field of the Lesson Plan
   * Also sync the log file to correctly display the embedded links.
   * @param lessonPlanComponent
   * @param rst
   * @param contentId
   * @return replacedEmbeddedLinks true if the link to a Content Item was updated in the text field.
   * @throws SQLException
   */
  private boolean replaceEmbeddedLinks(LessonPlanComponent lessonPlanComponent, ResultSet rst, Id contentId) throws SQLException
  {
    boolean replacedEmbeddedLinks = false;

    if (lessonPlanComponent.hasEmbeddedLinks())
    {
      // The title feeds only the link status entry and the error log message.
      String title = DbUtil.getString(rst, "title", null);
      String replace = lessonPlanComponent.getValue();
      // File links are mapped for every component with embedded links, even when the content id is
      // not in the content map.
      replace = CourseContentCopyUtil.resolveTextBasedMapping(_filesIdMap, replace);

      // Content links are parsed only when this content is a known copy target; a null map skips
      // that step.
      if (_contentIdMap != null && _contentIdMap.containsValue(contentId.toExternalString()))
      {
        // valid Course target Content ID
        CSResultSet resultSet = new CSResultSet(_tgtSite.getId(), contentId, title, "cx.import.copy.link.component.name.content.item");
        try
        {
          // update the embedded link
          replace = _cloneOperator.parseVTBEText(replace, resultSet);
        }
        catch (Exception e)
        {
          // A parse failure keeps the file-mapped text, which can still be stored below if it
          // changed.
          LogServiceFactory.getInstance().logError("Failed to update Course Files link in the Course Content with title: " + title, e);
        }

        // The link status is recorded even when parsing failed.
        _cloneOperator.addCsLinkStatus(resultSet);
      }

      // if the value changed, store it on the component
      if (!lessonPlanComponent.getValue().equals(replace))
      {
        lessonPlanComponent.setValue(replace);
        replacedEmbeddedLinks = true;
      }
    }

    return replacedEmbeddedLinks;
  }


}
