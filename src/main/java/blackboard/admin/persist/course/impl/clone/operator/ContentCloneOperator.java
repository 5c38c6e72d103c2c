package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.cxutil.CSFileCopyHandler;
import blackboard.admin.cxutil.CSFileCopyHandlerFactory;
import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.cxutil.CourseContentCopyUtil;
import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.helper.LessonPlanVtbeComponentDeepCopier;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.base.FormattedText;
import blackboard.data.content.Content;
import blackboard.data.content.ContentFile;
import blackboard.data.course.Course;
import blackboard.data.navigation.CourseToc;
import blackboard.data.syllabus.CourseSyllabus;
import blackboard.db.ConnectionNotAvailableException;
import blackboard.db.DbUtil;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.PkId;
import blackboard.persist.impl.Bb5Util;
import blackboard.platform.contentsystem.data.Resource;
import blackboard.platform.contentsystem.data.ResourceFolder;
import blackboard.platform.contentsystem.manager.PrivateDocumentManager;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.LocationUtil;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.proxytool.ProxyToolManagerFactory;
import blackboard.platform.proxytool.ProxyToolUtil;
import blackboard.platform.proxytool.dao.ProxyTool;
import blackboard.platform.syllabus.CourseSyllabusManager;
import blackboard.platform.syllabus.CourseSyllabusXmlBuilder;
import blackboard.util.FileUtil;
import blackboard.util.StringUtil;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;

public class ContentCloneOperator extends CloneOperator {

  public ContentCloneOperator(AdminCourseCloneOperator parentOperator) {
    super(parentOperator);
  }

  public void doDatabaseTranslation() throws Exception {
    long start = System.currentTimeMillis();

    if (!_cfg.isAreaIncluded(CloneConfig.Area.CONTENT)) {
      return;
    }

    // The content rows must be cloned first. The file, group and review procedures that follow
    // depend on the COURSE_CONTENTS mappings this step records for the session.
    executeCartridgeCloneProcedure();
    executeCloneProcedure("files_ccf_cp", _cfg.getMaximumTransactionCount());
    executeCloneProcedure("course_contents_files_cp", _cfg.getMaximumTransactionCount());
    executeCloneProcedure("files_registries_ccf_cp", _cfg.getMaximumTransactionCount());
    executeCloneProcedure("course_content_group_cp", _cfg.getMaximumTransactionCount());
    executeCloneProcedure("course_contents_reviewed_cp", _cfg.getMaximumTransactionCount());

    // Save the course cartridge to the db
    updateCourseCartridgeId();

    // Handle the proxy tool copies
    boolean hadWarnings = handleProxyToolCopies(_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP_EXACT));
    // A clean run only ever sets the flag, never clears it, so warnings recorded by earlier
    // operators are kept.
    if (hadWarnings) {
      _cfg.setHadWarnings(hadWarnings);
    }

    doCallbackSegment(CloneCallback.Stage.CONTENT, ConfigurationManager.getGlobalLocaleExceptionMessage("clone.content"), System.currentTimeMillis() - start);
  }

  public String getDirectoryTranslation(String dir) {
    // The content cartridge gets translated at the top level
    return dir;
  }

  public void doContentDirectoryTranslation() throws Exception {
    if (!_cfg.isAreaIncluded(CloneConfig.Area.CONTENT))
      return;

    File tgtPath = ((CourseFileManager) FileSystemServiceFactory.getInstance().getFileManager(Course.DATA_TYPE)).getRootDirectory(_tgtSite.getCourseId());
    tgtPath = new File(tgtPath, "content");
    doDirectoryPathTranslation(tgtPath.getAbsolutePath());
  }

  protected void doLocalDirectoryPathTranslation(String strDirectory) throws Exception {

    Map<String, String> contentsMap = getDbBasedIdMap("COURSE_CONTENTS");

    File sourceDir = new File(strDirectory);

    // Move all directories that previously did not exist;
    // leaving behind only the directories which match
    // the original site id.
    String[] fileListing = FileUtil.getDirectoryListing(sourceDir);
    // A missing or empty content directory leaves nothing to move.
    if (fileListing == null || fileListing.length == 0)
      return;

    for (int i = 0; i < fileListing.length; i++) {
      // Only entries that exist in the target are handled. Each directory among them is renamed
      // through the COURSE_CONTENTS id map, so that directories named after source ids take the
      // new ids.
      if (existsInTarget(fileListing[i]) == true) {
        File dir = new File(fileListing[i]);

        if (dir.isDirectory()) {
          String strDestinationDir = CourseContentCopyUtil.resolveTextBasedMapping(contentsMap, dir.getPath());
          FileUtil.moveDirectory(dir, new File(strDestinationDir));
        }
      }
    }
  }

  @SuppressWarnings("unused")
protected void doPrivateDirectoryPathTranslation(String strDirectory) {
    Map<String, String> contentsMap = getDbBasedIdMap("COURSE_CONTENTS");
    File sourceDir = new File(strDirectory);
    String link = LocationUtil.getRelativeLink(_tgtSite.getCourseId(), sourceDir);
    PrivateDocumentManager pMgr = ContentSystemServiceExFactory.getInstance().getPrivateDocumentManager();

    ResourceFolder folder = null;
    List<String> strAllFiles = null;

    try
    {
      // A missing folder means there is nothing to move. Other load failures are only logged,
      // leave the listing null and skip the loop.
      folder = pMgr.loadFolder(_tgtSite, link);

      // load the folder contents
      strAllFiles = folder.getDirectoryListing();
    } catch (KeyNotFoundException knf) {
      return;
    } catch (PersistenceException pe) {
      LogServiceFactory.getInstance().logDebug("Failed loading resource listing.", pe);
    }
    if (strAllFiles != null && !strAllFiles.isEmpty()) {
      for (String strResource : strAllFiles) {
        link = LocationUtil.getRelativeLink(_tgtSite.getCourseId(), new File(strResource));
        Resource resource;
        try {
          resource = pMgr.loadResource(_tgtSite, link);
          // Only folders are moved, and the files travel with their folder.
          if (resource.getType() == Resource.Type.FILE) {
            continue ;
          }
          String strDestinationDir = CourseContentCopyUtil.resolveTextBasedMapping(contentsMap, strResource);
          // A name with no mapping resolves to itself and is left where it is.
          if (StringUtil.isEqual(strDestinationDir, strResource)) {
            continue;
          }
          pMgr.moveResources(_tgtSite,
              LocationUtil.getRelativeLink(_tgtSite.getCourseId(), new File(strResource)),
              LocationUtil.getRelativeLink(_tgtSite.getCourseId(), new File(strDestinationDir)));
        }
        catch (Exception exc) {
          LogServiceFactory.getInstance().logWarning("Could not move resource:" + link, exc);
        }
      }
    }

  }

  public void doEmbeddedDatabaseIdTranslation() throws Exception {

    if (!_cfg.isAreaIncluded(CloneConfig.Area.CONTENT)) {
      return;
    }

    // Main data is rewritten before extended data, file rows, syllabuses and the final CS link
    // update.
    updateEmbeddedDatabaseIdForMainData();
    updateEmbeddedDatabaseIdForExtendedData();
    updateEmbeddedDatabaseIdForFiles();
    updateEmbeddedDatabaseIdForSyllabuses();

    CSFileCopyHandler csFileHandler = CSFileCopyHandlerFactory.getInstance();
    // Both maps hold the old-to-new ids recorded for this session.
    csFileHandler.updateCSLinks(_srcSite.getId(), _tgtSite.getId(), Content.DATA_TYPE,
        getDbBasedIdMap("COURSE_CONTENTS"),
        getDbBasedIdMap("XYTHOS_DATAVALUES"));

  }

  /**
   * Lets update syllabuses copied as content. Their content may contain links to files present under CourseFiles
   *
   * @throws Exception, if we can't process CS items, throw exception.
   */
  protected void updateEmbeddedDatabaseIdForSyllabuses() throws Exception {
    PreparedStatement select = null;
    Connection con = null;
    try {
      con = _bbDatabase.getConnectionManager().getConnection();

      String qrySelect = "select pk1, title from COURSE_CONTENTS where crsmain_pk1 = ? and cnthndlr_handle = 'resource/x-bb-syllabus'";

      select = con.prepareStatement(qrySelect);

      Bb5Util.setId(select, 1, _tgtSite.getId());
      ResultSet rst = select.executeQuery();

      while (rst.next()) {
        // The key is unmarshalled as a Course type even though the rows come from COURSE_CONTENTS.
        Id contentId = Bb5Util.unmarshallId(rst, 1, Course.DATA_TYPE, _pm.getContainer());
        String title = DbUtil.getString(rst, "title", null);

        updatedEmbeddedDatabaseIdForSyllabus(contentId, title);
      }
      DbUtil.close(rst);
    } finally {
      DbUtil.close(select);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
  }

  /**
   * Saves the updated syllabus in the moved object
   *
   * @param contentId, syllabus content id
   * @param title, content title
   */
  private void updatedEmbeddedDatabaseIdForSyllabus(final Id contentId, final String title) {
    try {
      final Map<String, String> contentIdMap = getDbBasedIdMap("COURSE_CONTENTS");
      CourseSyllabusXmlBuilder builder = new CourseSyllabusXmlBuilder();
      File syllabusFile = new CourseSyllabusManager().getSyllabusFile(_tgtSite, contentId);
      CourseSyllabus syllabus = builder.loadCourseSyllabus(syllabusFile);
      // Description, learning objectives and required materials are each relinked in turn, and the
      // file is written back only after all three have been done.
      FormattedText description = updateCsLinks(contentIdMap, contentId, title, syllabus.getDescription());
      syllabus.setDescription(description);
      FormattedText learningObjectives = updateCsLinks(contentIdMap, contentId, title, syllabus.getLearningObjectives());
      syllabus.setLearningObjectives(learningObjectives);
      FormattedText requiredMaterials = updateCsLinks(contentIdMap, contentId, title, syllabus.getRequiredMaterials());
      syllabus.setRequiredMaterials(requiredMaterials);

      builder.createXmlFile(syllabus, syllabusFile);
    }catch(final Exception e) {
      LogServiceFactory.getInstance().logError("Failed to update embedded links in Syllabus with title: " + title, e);
    }
  }

  /**
   * Extract text, pass on to CSFileHandler to re-set links from content system using templated strings,
   * takes care of add and delete content component links from text.
   *
   * @param contentIdMap, map of contentId to newId
   * @param contentId, content id
   * @param title, content title
   * @param originalTextAsFormattedText, formatted text
   * @return updated formatted text
   */
  private FormattedText updateCsLinks(final Map<String, String> contentIdMap, final Id contentId, final String title,
      final FormattedText originalTextAsFormattedText) {
    // Empty text is returned unchanged and no link status is recorded for it.
    if (StringUtil.isEmpty(originalTextAsFormattedText)) {
      return originalTextAsFormattedText;
    }

    final String originalText = originalTextAsFormattedText.getText();

    String updatedText = originalText;

    /* check that content exists */
    if ((contentIdMap != null) && (contentIdMap.containsValue(contentId.toExternalString()))) {
      CSResultSet resultSet = new CSResultSet(_tgtSite.getId(), contentId, title, "cx.import.copy.link.component.name.content.item");
      try
      {
        updatedText = parseVTBEText(originalText, resultSet);
      } catch (Exception e) {
        LogServiceFactory.getInstance().logError("Failed to update Course Files link in the Course Content with title: " + title, e);
      }
      // The status is recorded even when parsing failed, and the original text is then kept.
      addCsLinkStatus(resultSet);
    }
    // A new FormattedText is always returned, keeping the original text type.
    return new FormattedText(updatedText, originalTextAsFormattedText.getType());
  }

  /**
   * Extract text from Course Contents, pass on to CSFileHandler to re-set links from content system using templated strings,
   * takes care of add and delete content component links from text.
   *
   * @throws Exception, if cannot process a CS item throws exception
   */
  private void updateEmbeddedDatabaseIdForMainData() throws Exception {
    PreparedStatement select = null;
    PreparedStatement update = null;
    Connection con = null;

    String qrySelect = "select pk1, main_data, title from COURSE_CONTENTS where crsmain_pk1 = ?";
    String qryUpdate = "update COURSE_CONTENTS set main_data = ? where pk1 = ?";

    try {
      con = _bbDatabase.getConnectionManager().getConnection();

      select = con.prepareStatement(qrySelect);
      update = con.prepareStatement(qryUpdate);
      Bb5Util.setId(select, 1, _tgtSite.getId());

      ResultSet rst = select.executeQuery();

      Map<String, String> filesIdMap = getDbBasedIdMap("FILES");
      Map<String, String> contentIdMap = getDbBasedIdMap("COURSE_CONTENTS");

      /* There are multiple fields in Course Contents all of this done for main data */
      while (rst.next()) {
        /* All ids are actually New */
        Id contentId = Bb5Util.unmarshallId(rst, 1, Content.DATA_TYPE, _pm.getContainer());
        String text = DbUtil.getClob(_bbDatabase, rst, "main_data", null);
        String title = DbUtil.getString(rst, "title", null);

        // Rows with null or empty main data are skipped and never updated.
        if ((text == null) || (text.length() == 0)) {
          continue;
        }

        String replace = text;
        /* Lets do super massive mapping - file ids buried within the text (inner -contents and links) */
        replace = CourseContentCopyUtil.resolveTextBasedMapping(filesIdMap, replace);

        /* Extract CS ids from the text content, for all images, file links etc*/
        /* check that content exists */
        if ((contentIdMap != null) && (contentIdMap.containsValue(contentId.toExternalString()))) {
          CSResultSet resultSet = new CSResultSet(_tgtSite.getId(), contentId, title, "cx.import.copy.link.component.name.content.item");
          try
          {
            replace = parseVTBEText(replace, resultSet);
          } catch (Exception e) {
            LogServiceFactory.getInstance().logError("Failed to update Course Files link in the Course Content with title: " + title, e);
          }
          addCsLinkStatus(resultSet);
        }

        /* We will update only if there are changes */
        if (!text.equals(replace)) {
          DbUtil.setNClob(_bbDatabase, update, 1, replace);
          Bb5Util.setId(update, 2, contentId);
          update.execute();
        }
      }
      DbUtil.close(rst);
    } finally {
      DbUtil.close(select);
      DbUtil.close(update);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
  }

  /**
   * Update extended data within Course Contents.
   *
   * @throws Exception, if cannot process a CS item throws exception
   */
  private void updateEmbeddedDatabaseIdForExtendedData() throws Exception {
    LessonPlanVtbeComponentDeepCopier deepCopier = new LessonPlanVtbeComponentDeepCopier(this, _tgtSite);
    deepCopier.updateEmbeddedDatabaseIdForExtendedData();
  }

  /**
   * Loop through all Courses Files, for CS items lets update the old xythos links and use the original DMS paths files to referred by the course files
   * links
   *
   * @throws Exception, throws exception if update fails
   */
  protected void updateEmbeddedDatabaseIdForFiles() throws Exception {
    boolean copyCSItemsByArea = _cfg.shouldCopyCSItemByArea();

    Map<String, String> filesIdMap = getDbBasedIdMap("FILES");
    // If no file rows were cloned this session, there are no CS file links to rewrite.
    if (filesIdMap.isEmpty()) {
      return;
    }
    PreparedStatement select = null;
    PreparedStatement update = null;
    Connection con = null;

    String qrySelect = "select f.pk1, f.file_name, f.link_name, c.pk1, c.title, c.cnthndlr_handle from FILES f, COURSE_CONTENTS c, COURSE_CONTENTS_FILES t where c.pk1 = t.course_contents_pk1 and t.files_pk1 = f.pk1 and c.crsmain_pk1 = ? and f.storage_type = 'CS'";
    String qryUpdate = "update FILES set file_name = ? where pk1 = ?";

    String oldFileName = null;
    Id oldContentId = null;
    String newFileName = null;
    String linkName = null;
    String contentTitle = null;
    try {
      con = _bbDatabase.getConnectionManager().getConnection();
      select = con.prepareStatement(qrySelect);
      update = con.prepareStatement(qryUpdate);

      Bb5Util.setId(select, 1, _tgtSite.getId());
      ResultSet rst = select.executeQuery();
      Map<String, String> xythosIdMap = getDbBasedIdMap("XYTHOS_DATAVALUES");
      CSFileCopyHandler csFileHandler = CSFileCopyHandlerFactory.getInstance();

      while (rst.next()) {
        // Despite the name, this is the new FILES pk1 of the target course, since the query
        // filters on the target course. The map check below confirms it was produced by this copy.
        oldContentId = Bb5Util.unmarshallId(rst, 1, ContentFile.DATA_TYPE, _pm.getContainer());
        oldFileName = DbUtil.getString(rst, "file_name", null);
        linkName = DbUtil.getString(rst, "link_name", null);
        contentTitle = DbUtil.getString(rst, "title", null);
        // Rows with an empty file name are skipped.
        if (StringUtil.notEmpty(oldFileName) && filesIdMap.containsValue(oldContentId.toExternalString())) {
          CSResultSet resultSet = new CSResultSet(_tgtSite.getId(), oldContentId, contentTitle, "cx.import.copy.link.component.name.content.item");
          try {
            newFileName = csFileHandler.copyCSFileByXythosIdUrl(oldFileName, _cfg.getSrcHomeDir(), _cfg.getCsDir(),
                _tgtSite,
                _srcSite, copyCSItemsByArea, xythosIdMap, linkName, resultSet, true, _cfg.isFromAdminPanel(), _cfg.getExcludedCsFolderIds());
            // The row is updated only when the copy returns a different, non-empty name.
            if (StringUtil.notEmpty(newFileName) && !StringUtil.isEqual(oldFileName, newFileName)) {
              DbUtil.setString(update, 1, newFileName);
              Bb5Util.setId(update, 2, oldContentId);
              update.execute();
            }
          } catch (Exception e) {
            LogServiceFactory.getInstance().logError("Failed to update Course Files link for the File with link name: " + linkName, e);
          }
          addCsLinkStatus(resultSet);
        }
      }
      DbUtil.close(rst);
    } finally {
      DbUtil.close(select);
      DbUtil.close(update);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
  }

  protected CourseToc matchTocByAttributes(CourseToc srcToc, List<CourseToc> tgtTocList) {
    for (CourseToc toc : tgtTocList) {
      String srcLabel = srcToc.getPersistentLabel();
      String destLabel = toc.getPersistentLabel();
      String srcHandle = srcToc.getInternalHandle();
      String destHandle = toc.getInternalHandle();

      // If the persistent label of the source and target and target types are
      // the same, return the target. We found a match.
      if (ObjectUtils.equals(srcLabel, destLabel) &&
          srcToc.getTargetType() == toc.getTargetType() &&
          ObjectUtils.equals(srcHandle, destHandle)) {
        return toc;
      }

      // Here we handle the special case where the internal handle matches
      // and one persistent label has 'COURSE_DEFAULT'
      // and the other has the old color based label
      else if (!ObjectUtils.equals(srcLabel, destLabel) &&
          srcToc.getTargetType() == toc.getTargetType() &&
          ObjectUtils.equals(srcHandle, destHandle)) {
        // eg. srcLabel = COURSE_DEFAULT.courseHomePage.label or courseHomePage
        // destLabel = white.courseHomePage.label or COURSE_DEFAULT.whiteCourseHomePage.label

        // If old data exists and target is now using COURSE_DEFAULT, return the target
        if (!srcLabel.startsWith("COURSE_DEFAULT") &&
            destLabel.startsWith("COURSE_DEFAULT")) {
          // The text between the first and second dots is the bare label. Example:
          // "COURSE_DEFAULT.courseHomePage.label" gives "courseHomePage", which matches the source
          // "courseHomePage" or anything ending in "courseHomePage.label". A label with fewer than
          // two dots makes substring throw.
          int tocPos = destLabel.indexOf(".");
          String tocSec = destLabel.substring(tocPos + 1);
          int tocPosSec = tocSec.indexOf(".");
          String tocFin = tocSec.substring(0, tocPosSec);
          String tocFinLabel = tocFin + ".label";

          if (srcLabel.equals(tocFin) ||
              srcLabel.endsWith(tocFinLabel)) {
            return toc;
          }
        }

        // If old data exists for target, but source is using COURSE_DEFAULT, return the target
        if (srcLabel.startsWith("COURSE_DEFAULT") &&
            !destLabel.startsWith("COURSE_DEFAULT")) {
          String tmp = srcLabel;
          // This mirrors the case above with source and target swapped. The source label needs at
          // least two dots.
          int srcTocPos = tmp.indexOf(".");
          String srcTocSec = tmp.substring(srcTocPos + 1);
          int srcTocPostSec = srcTocSec.indexOf(".");
          String srcTocFin = srcTocSec.substring(0, srcTocPostSec);
          String srcTocFinLabel = srcTocFin + ".label";

          if (destLabel.equals(srcTocFin) ||
              destLabel.endsWith(srcTocFinLabel)) {
            return toc;
          }
        }
      }
    }
    // When nothing in the target list matches, the result is null.
    return null;
  }

  protected CourseToc matchTocById(Id id, List<CourseToc> srcTocList) {
    for (CourseToc toc : srcTocList) {
      if (toc.getId().equals(id)) {
        return toc;
      }
    }
    // When no entry has the given id, the result is null, and a null id is never matched.
    return null;
  }

  /**
   * Sends the content-copied callback to the proxy tools of the copied content.
   *
   * @return true if any callback failed
   * @throws Exception if cannot execute procedure
   */
  protected boolean handleProxyToolCopies(boolean exact) throws Exception {

    PreparedStatement stmt = null;
    Connection con = null;
    ResultSet rst = null;
    boolean hadWarnings = false;
    try {
      // Get the info needed for the callback to the proxy tool
      con = _bbDatabase.getConnectionManager().getConnection();
      String qry = "select tk.old_pk1, tk.new_pk1, pt.pk1, pl.url, ch.handle from tmp_key_maps tk, course_contents cc, content_handlers ch, proxy_tools pt, proxy_links pl where session_id = ? and table_name = ?  and tk.old_pk1 = cc.pk1 and cc.cnthndlr_handle = ch.handle and ch.proxy_tools_pk1 = pt.pk1 and pt.active_ind = 'Y' and pt.available_ind = 'Y' and pt.pk1 = pl.proxy_tools_pk1 and pl.link_type = 'content-copied' and pl.content_handlers_pk1 = ch.pk1";

      stmt = con.prepareStatement(qry);
      stmt.setString(1, _sessionId);
      stmt.setString(2, "COURSE_CONTENTS");
      rst = stmt.executeQuery();
      while (rst.next()) {
        Id oldId = Bb5Util.unmarshallId(rst, "old_pk1", Content.DATA_TYPE, _pm.getContainer());
        Id newId = Bb5Util.unmarshallId(rst, "new_pk1", Content.DATA_TYPE, _pm.getContainer());
        Id ptId = Bb5Util.unmarshallId(rst, "pk1", ProxyTool.DATA_TYPE, _pm.getContainer());
        String url = rst.getString("url");
        String handle = rst.getString("handle");

        // Rows missing an id or a non-blank content-copied URL are skipped without a warning.
        if (oldId != null && newId != null && ptId != null && url != null && url.trim().length() != 0) {

          ProxyTool proxyTool = ProxyToolManagerFactory.getInstance().loadToolById(ptId);
          boolean res = ProxyToolUtil.getInstance().sendContentCopiedEx(proxyTool, handle, oldId, _srcSite.getId(), newId, _tgtSite.getId(), url, null, exact);
          // A failed callback is logged and flagged as a warning, and the remaining tools are
          // still notified.
          if (!res) {
            LogServiceFactory.getInstance().logError("Failed to copy proxy tool content for Tool:" + ptId.toExternalString() + " at " + proxyTool.getBaseurl() + " for " + proxyTool.getOurGuid() + ", Original Content Id: " + oldId.toExternalString());
            hadWarnings = true;
          }
        }
      }
    } finally {
      DbUtil.close(rst);
      DbUtil.close(stmt);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
    return hadWarnings;
  }

  /**
   * Updates the cartridge id on the target course
   *
   * @throws Exception if cannot execute procedure
   */

  protected void updateCourseCartridgeId() throws Exception {
    Connection con = null;
    PreparedStatement stmt = null;
    //If there is no cartridge id on this site then we don't have anything new to save.
    String qryUpdate = "update course_main set cartridge_pk1 = ? where batch_uid = ?";
    // If the source has no cartridge, there is nothing to copy.
    if (_srcSite.getCartridgeId() == null || !_srcSite.getCartridgeId().isSet()) {
      return;
    }

    // Do not bother to update if the cartridge id for the target site is already set
    if (_tgtSite.getCartridgeId() != null && _tgtSite.getCartridgeId().isSet()) {
      return;
    }

    if (!_cfg.isAreaIncluded(CloneConfig.Area.COURSE_CARTRIDGE)) {
      return;
    }

    try {
      con = _bbDatabase.getConnectionManager().getConnection();

      stmt = con.prepareStatement(qryUpdate);
      Bb5Util.setId(stmt, 1, _srcSite.getCartridgeId());
      // The course row is matched by batch uid, not by pk1.
      DbUtil.setNString(_bbDatabase, stmt, 2, _tgtSite.getBatchUid());
      stmt.execute();
      // Set the cart id on the target course.
      _tgtSite.setCartridgeId(_srcSite.getCartridgeId());

    } finally {
      DbUtil.close(stmt);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
  }

  private void executeCartridgeCloneProcedure() throws SQLException, ConnectionNotAvailableException {

    CallableStatement stmt = null;
    Connection con = null;

    try {
      con = _bbDatabase.getConnectionManager().getConnection();
      // A non-empty included-content set selects the filtered procedure, which copies only those
      // items under the target content id. An empty set copies all content.
      if (_cfg.getIncludedContent().size() > 0) {
        stmt = FilteredCartridgeCloneQuery.getCloneQuery(con);
        FilteredCartridgeCloneQuery.marshallParams(_srcSite, _tgtSite, _cfg.getIncludedContent(), _cfg.getTargetContentId(), _sessionId,
            _cfg.getMaximumTransactionCount(),
            _cfg.isAreaIncluded(CloneConfig.Area.GRADEBOOK), _cfg.getForceContentUnavailable(), stmt);
      } else {
        // Construct the query
        stmt = CartridgeCloneQuery.getCloneQuery(con);

        // Perform the bind values
        CartridgeCloneQuery.marshallParams(_srcSite, _tgtSite, _sessionId, _cfg.getMaximumTransactionCount(),
            _cfg.isAreaIncluded(CloneConfig.Area.GRADEBOOK), _cfg.getForceContentUnavailable(), stmt);
      }

      // Execute
      stmt.execute();
    } finally {
      DbUtil.close(stmt);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
  }

  static class CartridgeCloneQuery {

    private static final String CARTRIDGE_CLONE_PROCEDURE = "course_contents_cp";

    /**
     * Returns the query for the procedure
     *
     * @param con The connection.
     * @return The query
     */
    public static CallableStatement getCloneQuery(Connection con) throws SQLException {
      StringBuilder sqlStmt = new StringBuilder();
      sqlStmt.append("{ call ").append(CARTRIDGE_CLONE_PROCEDURE);
      // The seven placeholders must match the bindings in marshallParams.
      sqlStmt.append(" ( ?, ?, ?, ?, ?, ?, ? ) } ");

      // Were done
      return con.prepareCall(sqlStmt.toString());
    }

    /**
     * Performs the binding of parameters of the content cartridge procedure
     *
     * @param srcCourse     The source course; cannot be null
     * @param tgtCourse     The target course; cannot be null
     * @param sessionId     The session id
     * @param stmt          A prepared statement needing values bound
     * @param commitFrequency commit frequency during the cloning
     * @param bGradebook      Flag if the Gradebook area is included
     * @throws SQLException if an error occurs during SQL execution
     */
    public static void marshallParams(Course srcCourse, Course tgtCourse, String sessionId, int commitFrequency,
                                      boolean bGradebook, boolean forceContentUnavailable,
                                      CallableStatement stmt) throws SQLException {
      // Cartridge indicator: "Y" when the target course has no cartridge
      // or shares the source course's cartridge, otherwise "N".
      String cartridgeInd = "N";
      // The indicator is "Y" when the target has no cartridge set or already uses the source's
      // cartridge. This reads the source cartridge id without a null check, so when the target has
      // a set cartridge the source's must be non-null.
      if (tgtCourse.getCartridgeId() == null || !tgtCourse.getCartridgeId().isSet() ||
          srcCourse.getCartridgeId().equals(tgtCourse.getCartridgeId())) {
        cartridgeInd = "Y";
      }
      Bb5Util.setId(stmt, 1, srcCourse.getId());
      Bb5Util.setId(stmt, 2, tgtCourse.getId());
      stmt.setString(3, cartridgeInd);
      stmt.setInt(4, commitFrequency);
      stmt.setString(5, sessionId);

      // clone gradebook
      DbUtil.setString(stmt, 6, DbUtil.booleanToYN(!bGradebook));
      // force content as unavailable
      DbUtil.setString(stmt, 7, DbUtil.booleanToYN(forceContentUnavailable));
    }
  }

  static class FilteredCartridgeCloneQuery {

    private static final String FILTERED_CARTRIDGE_CLONE_PROCEDURE = "course_contents_fcp";


    /**
     * Returns the query for the procedure
     *
     * @param con The connection.
     * @return The query
     */
    public static CallableStatement getCloneQuery(Connection con) throws SQLException {
      StringBuilder sqlStmt = new StringBuilder();
      sqlStmt.append("{ call ").append(FILTERED_CARTRIDGE_CLONE_PROCEDURE);
      // The nine placeholders are the seven shared parameters plus the target content id and the
      // id list.
      sqlStmt.append(" ( ?, ?, ?, ?, ?, ?, ?, ?, ? ) } ");

      // Were done
      return con.prepareCall(sqlStmt.toString());
    }

    /**
     * Performs the binding of parameters of the content cartridge procedure
     *
     * @param srcCourse                  The source course; cannot be null
     * @param tgtCourse                  The target course; cannot be null
     * @param sessionId                  The session id
     * @param stmt                       A prepared statement needing values bound
     * @param commitFrequency            commit frequency during the cloning
     * @param bGradebook                 Flag if the Gradebook area is included
     * @param forceContentUnavailable    Force marking content as unavailable.
     * @param targetContentId            Target content id.
     * @param contentIds                  Set of content ids to clone
     * @throws SQLException              if an error occurs during SQL execution
     */
    public static void marshallParams(final Course srcCourse, final Course tgtCourse, final Set<Id> contentIds, final Id targetContentId, final String sessionId, int commitFrequency,
                                      boolean bGradebook, boolean forceContentUnavailable,
                                      CallableStatement stmt) throws SQLException {
      // Parameters 1 to 7 are bound exactly as for the unfiltered procedure. The filtered
      // procedure only adds parameters 8 and 9.
      CartridgeCloneQuery.marshallParams(srcCourse, tgtCourse, sessionId, commitFrequency, bGradebook, forceContentUnavailable, stmt);

      //Content ids are concatenated string and delimited by , separator
      final Collection<String> contentPkIds = Collections2.transform(contentIds, new Function<Id, String>() {
        @Override
        public String apply(final Id contentId) {
          // Every id in the set must be a PkId; any other Id type fails this cast. Example: keys
          // 12 and 34 are joined into "12,34".
          return Long.toString(((PkId)contentId).getKey());
        }
      });

      Bb5Util.setId(stmt, 8, targetContentId);
      // Parameter 9 is a comma-separated list of numeric primary keys taken from the view built
      // above.
      stmt.setString(9, StringUtil.join(contentPkIds, ","));
    }

  }

}
