/*
 * Copies course staff information during a course copy. When the STAFF_INFORMATION area is
 * included, the database pass runs two clone procedures and reports the elapsed time through the
 * STAFF_INFORMATION callback stage. The content directory pass translates paths under the target
 * course's staffinformation folder. The embedded-id pass first rewrites the biography text and
 * then the image URL of the mapped STAFFINFORMATION rows. It then hands the STAFFINFORMATION and
 * XYTHOS_DATAVALUES id maps to the file copy handler's updateCSLinks for the StaffInfo data type.
 * Each rewrite selects rows through statements built from the id map, logs and skips failing rows,
 * and records a link status for every row it attempts.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.cxutil.CSFileCopyHandler;
import blackboard.admin.cxutil.CSFileCopyHandlerFactory;
import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.content.StaffInfo;
import blackboard.data.course.Course;
import blackboard.db.DbUtil;
import blackboard.persist.Id;
import blackboard.persist.impl.Bb5Util;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.StringUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

/**
 * Class to handle copying course staff information
 *
 */
public class StaffInformationCloneOperator extends CloneOperator
{
  /**
   * Constructor for the course copy operator.
   * @param parentOperator
   */
  public StaffInformationCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  /* (non-Javadoc)
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
   */
  @Override
  public void doDatabaseTranslation() throws Exception
  {
    // Timing starts before the area check, but an excluded area returns without any callback.
    long lStart = System.currentTimeMillis();
    if (!_cfg.isAreaIncluded(CloneConfig.Area.STAFF_INFORMATION))
      return;
    
    // The staff rows and their table-of-contents entries are copied in this order, each batched by
    // the configured maximum transaction count.
    executeCloneProcedure("staffinformation_cp", _cfg.getMaximumTransactionCount());
    executeCloneProcedure("course_toc_staff_cp", _cfg.getMaximumTransactionCount());
    
    doCallbackSegment(CloneCallback.Stage.STAFF_INFORMATION, 
        ConfigurationManager.getGlobalLocaleExceptionMessage("clone.staff"), 
        System.currentTimeMillis() - lStart);
  }

  @Override
  public String getDirectoryTranslation(String dir)
  {
    // Paths are translated against the STAFFINFORMATION area name.
    return getDirectoryTranslation(dir, "STAFFINFORMATION");
  }

  @Override
  public void doContentDirectoryTranslation() throws Exception
  {
    if (!_cfg.isAreaIncluded(CloneConfig.Area.STAFF_INFORMATION))
      return;

    // The target root directory is looked up by the target course's course id, and the
    // staffinformation folder beneath it is the one translated.
    File tgtPath = ((CourseFileManager) FileSystemServiceFactory.getInstance().getFileManager(Course.DATA_TYPE)).getRootDirectory(_tgtSite.getCourseId());
    tgtPath = new File(tgtPath, "staffinformation");
    doDirectoryPathTranslation(tgtPath.getAbsolutePath());
  }

  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
    // There is no area check here; the two rewrites return early when no staff rows are mapped,
    // while updateCSLinks is still called with whatever maps exist.
    updateEmbeddedDatabaseIdForVTBE();
    updateDatabaseIdForImageFiles();
    CSFileCopyHandler csFileHandler = CSFileCopyHandlerFactory.getInstance();
    csFileHandler.updateCSLinks(_srcSite.getId(), _tgtSite.getId(), StaffInfo.DATA_TYPE, 
            getDbBasedIdMap("STAFFINFORMATION"), getDbBasedIdMap("XYTHOS_DATAVALUES"));
  }

  /**
   * update the database Id's in the Staff Information
   */
  private void updateEmbeddedDatabaseIdForVTBE() throws Exception
  {
    // The map's values limit the select below; an empty map means no staff rows were copied, so
    // nothing is loaded.
    Map<String, String> staffInfoIdMap = getDbBasedIdMap("STAFFINFORMATION");
    
    // load all the Staff items
    // process each one to see if there are any VTBE text elements
    if (staffInfoIdMap.isEmpty())
      return;
    
    List<PreparedStatement> selectStmtList = null;
    PreparedStatement update = null;
    Connection con = null;

    String selectClause = "select pk1, biography, title from STAFFINFORMATION ";
    String qryUpdate = "update STAFFINFORMATION set biography = ? where pk1 = ?";
    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      update = con.prepareStatement(qryUpdate);

      selectStmtList = prepareStatement(selectClause, staffInfoIdMap.values(), StaffInfo.DATA_TYPE, con, _cfg);

      for (PreparedStatement select : selectStmtList)
      {
        try
        {
          ResultSet rst = select.executeQuery();
          while (rst.next())
          {
            CSResultSet resultSet = null;
            String text = null;
            String title = null;
            try
            {
              Id cId = Bb5Util.unmarshallId(rst, 1, StaffInfo.DATA_TYPE, _pm.getContainer());
              // The biography is read as a CLOB and written back as an NCLOB, while the title is
              // read only for the status record and error messages.
              text = DbUtil.getClob(_bbDatabase, rst, "biography", null);
              title = DbUtil.getString(rst, "title", null);

              // Null or empty biographies are skipped without creating a status record.
              if (StringUtil.notEmpty(text))
              {
                resultSet = new CSResultSet(_tgtSite.getId(), cId, title, "cx.import.copy.link.component.name.contact");
                // parseVTBEText returns the text to store and is given the status record; an
                // unchanged result means no write for this row.
                String replace = parseVTBEText(text, resultSet);
                // Only a changed biography is written back, through the single update statement
                // shared by all rows.
                if (!StringUtil.isEqual(text, replace))
                {
                  DbUtil.setNClob(_bbDatabase, update, 1, replace);
                  Bb5Util.setId(update, 2, cId);
                  update.execute();
                }
              }
            }
            catch (Exception e) {
              LogServiceFactory.getInstance().logError("Failed to update embedded Course Files link in the Staff Info with title: " + title 
                  + ", biography:" + text, e);
            }
            finally
            {
              // The status is recorded in finally, so a row that threw after its record was
              // created still reports its status.
              if (resultSet != null)
                addCsLinkStatus(resultSet);
            }
          }
          DbUtil.close(rst);
        }
        catch (Exception e) {
          // If one select fails, it is logged and the next statement still runs; the select is
          // closed either way.
          LogServiceFactory.getInstance().logError("Failed to load Staff Info for updating embedded links in VTBE.", e);
        }
        finally
        {
          DbUtil.close(select);
        }
      }
    }
    finally
    {
      DbUtil.close(update);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }   
  }

  /**
   * update the database Id's in the Staff Information images
   */
  private void updateDatabaseIdForImageFiles() throws Exception
  {
    //are the xythos items that we copy really coming with the actual placements?
    boolean copyCSItemsByArea = _cfg.shouldCopyCSItemByArea();
    
    // This mirrors the biography pass but reads the image column and sends each non-empty value
    // through the file copy handler instead of the text parser.
    Map<String, String> staffInfoIdMap = getDbBasedIdMap("STAFFINFORMATION");
    
    // load all the Staff Info items
    // process each one to update the Course Files link in its image
    if (staffInfoIdMap.isEmpty())
      return;

    List<PreparedStatement> selectStmtList = null;
    PreparedStatement update = null;
    Connection con = null;
    Map<String, String> xythosIdMap = getDbBasedIdMap("XYTHOS_DATAVALUES");

    CSFileCopyHandler csFileHandler = CSFileCopyHandlerFactory.getInstance();
    String selectClause = "select pk1, image, title from STAFFINFORMATION ";
    String qryUpdate = "update STAFFINFORMATION set image = ? where pk1 = ?";
    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      update = con.prepareStatement(qryUpdate);

      selectStmtList = prepareStatement(selectClause, staffInfoIdMap.values(), StaffInfo.DATA_TYPE, con, _cfg);

      for (PreparedStatement select : selectStmtList)
      {
        try
        {
          ResultSet rst = select.executeQuery();
          while (rst.next())
          {
            CSResultSet resultSet = null;
            String imageText = null;
            String title = null;
            try
            {
              Id cId = Bb5Util.unmarshallId(rst, 1, StaffInfo.DATA_TYPE, _pm.getContainer());
               
              imageText = DbUtil.getString(rst, "image", null);
              title = DbUtil.getString(rst, "title", null);

              if (StringUtil.notEmpty(imageText))
              {
                resultSet = new CSResultSet(_tgtSite.getId(), cId, title, "cx.import.copy.link.component.name.contact");
                // The image URL is passed both as the link to resolve and as the text to rewrite,
                // together with the xythosIdMap and the folder ids excluded by the config.
                String replace = csFileHandler.copyCSFileByXythosIdUrl(imageText, _cfg.getSrcHomeDir(), _cfg.getCsDir(),
                        _tgtSite, _srcSite, copyCSItemsByArea, xythosIdMap, imageText, 
                        resultSet, true, _cfg.isFromAdminPanel(), _cfg.getExcludedCsFolderIds());
                // Here an empty replacement also keeps the stored image, unlike the biography
                // pass, which writes any changed text.
                if (StringUtil.notEmpty(replace) && !StringUtil.isEqual(imageText, replace))
                {
                  DbUtil.setNString(_bbDatabase, update, 1, replace);
                  Bb5Util.setId(update, 2, cId);
                  update.execute();
                }
              }
            }
            catch (Exception e) {
              LogServiceFactory.getInstance().logError("Failed to update embedded Course Files link in the Staff Info image files with title: " + title 
                  + ", image:" + imageText, e);
            }
            finally
            {
              if (resultSet != null)
                addCsLinkStatus(resultSet);
            }
          }
          DbUtil.close(rst);
        }
        catch (Exception e) {
          LogServiceFactory.getInstance().logError("Failed to load Staff Info for updating embedded links in image files.", e);
        }
        finally
        {
          DbUtil.close(select);
        }
      }
    }
    finally
    {
      // The shared update statement and the connection are released after all selects, even if one
      // of them threw.
      DbUtil.close(update);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }  
  }

}
