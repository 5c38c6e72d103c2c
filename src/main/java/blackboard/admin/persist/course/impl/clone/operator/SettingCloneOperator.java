/*
 * Copies course-level settings during a course copy. When the SETTING area is included, the
 * database pass runs six clone procedures in a fixed order, covering navigation items,
 * applications, application settings, content handlers, table-of-contents settings and registry
 * rows. It then sets the copied is_template entry to "N" and duplicates a restricted set of course
 * settings. Next it reloads the target course, deletes copied home-directory registry rows, and
 * notifies each available proxy-tool application of the copy. The elapsed time is reported through
 * the SETTING callback stage. The embedded-id pass rewrites each copied course's banner URL
 * through the file copy handler, while directory translation returns its input unchanged.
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
import blackboard.data.course.Course;
import blackboard.data.course.CourseManagerExFactory;
import blackboard.data.course.CourseSettingCXHelper;
import blackboard.data.navigation.CourseToolSettings;
import blackboard.data.navigation.NavigationApplicationUtil;
import blackboard.data.registry.CourseRegistryEntry;
import blackboard.data.registry.CourseRegistryUtil;
import blackboard.db.DbUtil;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.course.CourseDbLoader;
import blackboard.persist.impl.Bb5Util;
import blackboard.persist.navigation.NavigationApplicationDbLoader;
import blackboard.persist.navigation.ToolSettingsManagerFactory;
import blackboard.persist.registry.CourseRegistryEntryDbLoader;
import blackboard.persist.registry.CourseRegistryEntryDbPersister;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.proxytool.ProxyToolUtil;
import blackboard.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class to handle copying course settings.
 *
 */
public class SettingCloneOperator extends CloneOperator
{
  /**
   * Constructor for the course copy operator.
   * @param parentOperator
   */
  public SettingCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  /* (non-Javadoc)
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
   */
  @Override
  public void doDatabaseTranslation() throws Exception
  {
    // Timing starts here, and the elapsed milliseconds go to the SETTING callback at the end; if
    // the area is excluded, the method returns before any procedure or callback runs.
    long lStart = System.currentTimeMillis();
    if (!_cfg.isAreaIncluded(CloneConfig.Area.SETTING))
      return;

    // A null set means no explicit list was chosen, and duplicateSettings then falls back to its
    // default set.
    Set<String> settingRestrictions = _cfg.getIncludedObjects(CloneConfig.Area.SETTING);
    
    // The procedures run one after another, each batched by the configured maximum transaction
    // count; the application-settings step uses a separate helper for crs_app_settings_rec.
    executeCloneProcedure("course_navigation_item_cp", _cfg.getMaximumTransactionCount());
    executeCloneProcedure("course_application_cp", _cfg.getMaximumTransactionCount());
    executeCloneProcedureForCrsToolRec("crs_app_settings_rec", _cfg.getMaximumTransactionCount());
    executeCloneProcedure("course_content_handlers_cp", _cfg.getMaximumTransactionCount());
    executeCloneProcedure("course_toc_settings_cp", _cfg.getMaximumTransactionCount());
    executeCloneProcedure("course_registry_cp", _cfg.getMaximumTransactionCount());
    //set the registry to non-template
    try
    {
      // This runs after course_registry_cp, so the target's own is_template entry exists if the
      // source had one; it is loaded by key and course id and overwritten with "N".
      CourseRegistryEntryDbLoader crsRegLdr = (CourseRegistryEntryDbLoader) CourseRegistryEntryDbLoader.Default.getInstance();
      CourseRegistryEntryDbPersister crsRegPstr = (CourseRegistryEntryDbPersister) CourseRegistryEntryDbPersister.Default.getInstance();
      //set template_flag Y to N
      CourseRegistryEntry cre = crsRegLdr.loadByKeyAndCourseId("is_template", _tgtSite.getId());
      cre.setValue("N");
      crsRegPstr.persist(cre);
    }
    catch (KeyNotFoundException e)
    {
      //ignore if we don't have this registry entry
    }
    catch (Exception ex) {
        // Any failure other than a missing entry is logged only, so the rest of the settings copy
        // still runs.
        LogServiceFactory.getInstance().logError("Error setting Template value during Course Copy Operation", ex);
    }
    
    // Duplication goes from source to target using the restriction set read at the start, which
    // may still be null here.
    duplicateSettings(_srcSite, _tgtSite, settingRestrictions);
    
    //Note:_tgtSite needs to refresh below to pick up new settings.
    _tgtSite = (Course) CourseDbLoader.Default.getInstance().loadById(_tgtSite.getId());
    // The registry rows were copied above, so a home_directory entry taken from the source is
    // removed from the target here.
    clearHomeDirectorySetting(_tgtSite);
    
    // Exact-membership copies pass true to each notification; a false result leaves the config's
    // warning flag untouched rather than clearing it.
    boolean hadWarnings = doProxyToolNotifications(_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP_EXACT));
    if (hadWarnings) {
      _cfg.setHadWarnings(hadWarnings);
    }
    
    // The stage message comes from the global locale under the "clone.settings" key, with the
    // elapsed time measured since the method began.
    doCallbackSegment(CloneCallback.Stage.SETTING, 
        ConfigurationManager.getGlobalLocaleExceptionMessage("clone.settings"), 
        System.currentTimeMillis() - lStart);
  }

  /**
   * Loop on the Tool Settings and send proxytool notifications for those that are ProxyTools.
   * @param exact true if doing an "exact" copy, false if not
   * @return true if a notification failed
   * @throws Exception
   */
  private boolean doProxyToolNotifications(boolean exact) throws Exception
  {
    // Application tool settings are loaded from the source course, not the target, and then
    // filtered down to proxy tools.
    boolean hadWarnings = false;
    List<CourseToolSettings> courseAppSettings =
        ToolSettingsManagerFactory.getInstance().loadAllCourseToolSettings(
              _srcSite.getId(), CourseToolSettings.CourseToolType.Application, false);
      
      //only look at proxytools
      courseAppSettings = NavigationApplicationUtil.applyFilter(
          courseAppSettings, NavigationApplicationDbLoader.Filter.PROXYTOOL, false);
      
      //For each available ProxyTool Tool: send the course copied notification
      for (CourseToolSettings settings : courseAppSettings)
      {
        // A tool is notified only if its enabled setting is available and its application carries
        // a proxy tool id; other tools are skipped silently.
        if (settings.getToolEnabledSetting().isAvailable())
        {
          Id ptId = settings.getApplication().getProxyToolId();
          if (ptId != null)
          {
            boolean res= ProxyToolUtil.getInstance().sendCourseCopied(
                ptId.toExternalString(), _srcSite.getId(), _tgtSite.getId(), exact);
            // A failed send is logged and marks the warning flag, but the loop continues so the
            // remaining tools are still notified.
            if (!res)
            {
                LogServiceFactory.getInstance().logError("Failed to notify proxytool of course-copy for Tool:" +
                            ptId + " for sourceid " + _srcSite.getId().toExternalString());
                hadWarnings=true;
            }
          }
        }
      }
      return hadWarnings;
  }
  
  /**
   * duplicate the Course Settings
   */
  private void duplicateSettings(Course srcSite, Course tgtSite, Set<String> settingRestrictions) throws Exception
  {
    // Only null triggers the defaults; a non-null empty set is passed through unchanged. For
    // example, with no SETTING objects listed, the four defaults are limited settings, banner
    // image, navigation settings and language pack.
    if (settingRestrictions == null)
    {
      //if no list is set, use a default set of settings
      settingRestrictions = new HashSet<String>();
      settingRestrictions.add(CourseSettingCXHelper.LIMITED_SETTINGS);
      settingRestrictions.add(CourseSettingCXHelper.BANNER_IMAGE);
      settingRestrictions.add(CourseSettingCXHelper.NAV_SETTINGS);
      settingRestrictions.add(CourseSettingCXHelper.LANGUAGE_PACK);
    }
    CourseManagerExFactory.getInstance().duplicateSettings(srcSite, tgtSite, settingRestrictions);
  }
  
  /**
   * Check if the target course has the home_directory registry entry set.
   * If it is, delete the home_directory and bbcms_target_location registry entries
   * of the target course.
   * 
   * @param tgtSite
   */
  private void clearHomeDirectorySetting(Course tgtSite) throws Exception
  {
    // A missing home_directory entry resolves to "" and skips the delete entirely.
    String path = CourseRegistryUtil.getString(tgtSite.getId(), "home_directory", "");
    if (StringUtil.notEmpty(path))
    {
      PreparedStatement update = null;
      Connection con = null;
      // A single statement removes both the home_directory and bbcms_target_location rows for the
      // target course id bound at parameter 1.
      String deleteClause = "delete from course_registry where crsmain_pk1 = ? and (registry_key = 'home_directory' or registry_key = 'bbcms_target_location') ";
      try
      {
        con =_bbDatabase. getConnectionManager().getConnection();
        update = con.prepareStatement(deleteClause);
        Bb5Util.setId(update, 1, tgtSite.getId());
        update.execute();
      }
      catch (Exception e) 
      {
         // A delete failure is logged and not rethrown, so the copy goes on with those registry
         // rows still present.
         LogServiceFactory.getInstance().logError("Failed to delete home_directory from course registry table ", e);
      }
      finally
      {
          // The statement and connection are released on both the success and failure paths.
          DbUtil.close(update);
          _bbDatabase. getConnectionManager().releaseConnection(con);
      }
    }
  }
  
  /**
   * Settings have no area directory of their own, so paths pass through unchanged.
   */
  @Override
  public String getDirectoryTranslation(String dir)
  {
          return dir;
  }

  @Override
  public void doContentDirectoryTranslation() throws Exception {}

  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
    // The only embedded ids this operator rewrites are the links in course banner images.
    updateDatabaseIdForImageFiles(); 
  }

  /**
   * update the database Id's in the Course Banner
   */
  private void updateDatabaseIdForImageFiles() throws Exception
  {
    //are the xythos items that we copy really coming with the actual placements?
    boolean copyCSItemsByArea = _cfg.shouldCopyCSItemByArea();
    
    // The values of this COURSE_MAIN id map limit the select below; an empty map means there are
    // no copied course rows to process.
    Map<String, String> bannerInfoIdMap = getDbBasedIdMap("COURSE_MAIN");
    
    // process each copied course to update the Course Files link in its banner
    if (bannerInfoIdMap.isEmpty())
      return;

    List<PreparedStatement> selectStmtList = null;
    PreparedStatement update = null;
    Connection con = null;
    // The xythosIdMap is handed to the copy handler so it can resolve the file-store ids
    // referenced by banner URLs.
    Map<String, String> xythosIdMap = getDbBasedIdMap("XYTHOS_DATAVALUES");

    CSFileCopyHandler csFileHandler = CSFileCopyHandlerFactory.getInstance();
    String selectClause = "select pk1, banner_url, course_name from COURSE_MAIN ";
    String qryUpdate = "update COURSE_MAIN set banner_url = ? where pk1 = ?";
    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      update = con.prepareStatement(qryUpdate);

      // The helper returns a list of statements, each covering part of the mapped ids, so every
      // statement is executed and closed in turn.
      selectStmtList = prepareStatement(selectClause, bannerInfoIdMap.values(), Course.DATA_TYPE, con, _cfg);

      for (PreparedStatement select : selectStmtList)
      {
        try
        {
          // A failure to run one select is logged, and the next statement still runs; per-row
          // failures are caught further inside.
          ResultSet rst = select.executeQuery();
          while (rst.next())
          {
            CSResultSet resultSet = null;
            String imageText = null;
            String title = null;
            try
            {
              Id cId = Bb5Util.unmarshallId(rst, 1, Course.DATA_TYPE, _pm.getContainer());
               
              imageText = DbUtil.getString(rst, "banner_url", null);
              title = DbUtil.getString(rst, "course_name", null);

              if (imageText == null || imageText.length() == 0)
                continue;
              if (StringUtil.notEmpty(imageText))
              {
                // A status record is created for each non-empty banner and is added to the link
                // statuses in the finally block, even when the copy throws.
                resultSet = new CSResultSet(_tgtSite.getId(), cId, title, "cx.import.copy.link.component.name.banner.image");
                // The banner URL is passed both as the link to resolve and as the text to rewrite;
                // the handler returns the replacement text.
                String replace = csFileHandler.copyCSFileByXythosIdUrl(imageText, _cfg.getSrcHomeDir(), _cfg.getCsDir(),
                        _tgtSite, _srcSite, copyCSItemsByArea, xythosIdMap, imageText, 
                        resultSet, true, _cfg.isFromAdminPanel(), _cfg.getExcludedCsFolderIds());
                // The row is written only when the handler returns a non-empty value that differs
                // from the stored URL; an empty result keeps the old URL.
                if (StringUtil.notEmpty(replace) && !StringUtil.isEqual(imageText, replace))
                {
                  // One update statement is reused for every row across all select statements.
                  DbUtil.setNString(_bbDatabase, update, 1, replace);
                  Bb5Util.setId(update, 2, cId);
                  update.execute();
                }
              }
            }
            catch (Exception e) {
              LogServiceFactory.getInstance().logError("Failed to update embedded Course Files link in the Course Banner with title: " + title 
                  + ", banner_url:" + imageText, e);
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
          LogServiceFactory.getInstance().logError("Failed to load Course Banners for updating embedded links in VTBE.", e);
        }
        finally
        {
          DbUtil.close(select);
        }
      }
    }
    finally
    {
      // The shared update statement and the connection are released only after every select has
      // been processed.
      DbUtil.close(update);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }   
  }

}
