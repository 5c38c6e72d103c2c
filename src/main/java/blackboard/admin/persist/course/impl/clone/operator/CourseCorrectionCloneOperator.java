/*
 * Cleans up a cloned course and aligns its table of contents with the source.
 * doDatabaseTranslation runs two purge procedures on the target course, each gated on a set of
 * included areas, and then reports the stage. When reconciling, doEmbeddedDatabaseIdTranslation
 * finds the target counterpart of each source table-of-contents entry and moves it to the source
 * position. The three private query classes bind ids and positions into their stored procedures.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.navigation.CourseToc;
import blackboard.db.DbUtil;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.Bb5Util;
import blackboard.persist.impl.StoredProcedureQuery;
import blackboard.persist.navigation.CourseTocDbLoader;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Helper class to handle correcting a course.
 */
public class CourseCorrectionCloneOperator extends ContentCloneOperator
{
  public CourseCorrectionCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  /**
   * purge_corrupt_asmt_assignment and purge_orphan_cmp
   * 
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
   */
  @Override
  public void doDatabaseTranslation() throws Exception
  {
    long lStart = System.currentTimeMillis();

    // The assessment purge runs if at least one of these five areas is included. Any failure,
    // checked or unchecked, is rethrown wrapped in a PersistenceException.
    if (_cfg.isAreaIncluded(CloneConfig.Area.CONTENT) || _cfg.isAreaIncluded(CloneConfig.Area.COURSE_TOC)
        || _cfg.isAreaIncluded(CloneConfig.Area.ASSESSMENT) || _cfg.isAreaIncluded(CloneConfig.Area.GRADEBOOK)
        || _cfg.isAreaIncluded(CloneConfig.Area.GRADES))
    {
      try
      {
        PurgeCorruptAsmtQuery query = new PurgeCorruptAsmtQuery(_tgtSite.getId());
        _pm.runDbQuery(query, null);
      }
      catch (Exception e)
      {
        throw new PersistenceException(e);
      }
    }

    // Unlike the first purge, this call is not wrapped, so its exceptions propagate as thrown. It
    // needs content, course TOC or settings to be included.
    if (_cfg.isAreaIncluded(CloneConfig.Area.CONTENT) || _cfg.isAreaIncluded(CloneConfig.Area.COURSE_TOC)
        || _cfg.isAreaIncluded(CloneConfig.Area.SETTING))
    {
      PurgeOrphanCourseModulePageQuery query = new PurgeOrphanCourseModulePageQuery(
          _tgtSite.getId());
      _pm.runDbQuery(query, null);
    }

    // No early return comes before this, so the stage is reported even when neither purge ran.
    doCallbackSegment(CloneCallback.Stage.COURSE_CORRECTION,
        ConfigurationManager.getGlobalLocaleExceptionMessage("clone.course.correction"),
        System.currentTimeMillis() - lStart);
  }

  /**
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#getDirectoryTranslation(java.lang.String)
   */
  @Override
  public String getDirectoryTranslation(String dir)
  {
    return dir;
  }

  /**
   * Nothing to do.
   * 
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doContentDirectoryTranslation()
   */
  @Override
  public void doContentDirectoryTranslation() throws Exception
  {

  }

  /**
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doEmbeddedDatabaseIdTranslation()
   */
  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
    // Reconciliation needs the reconcile flag plus at least one of content, staff information,
    // course TOC or settings. Staff information counts here although it triggers neither purge.
    if (_cfg.getReconcileFlag()
        && (_cfg.isAreaIncluded(CloneConfig.Area.CONTENT) || _cfg.isAreaIncluded(CloneConfig.Area.STAFF_INFORMATION)
            || _cfg.isAreaIncluded(CloneConfig.Area.COURSE_TOC) || _cfg.isAreaIncluded(CloneConfig.Area.SETTING)))
      reconcileCourseToc();
  }

  private void reconcileCourseToc() throws Exception
  {
    CourseTocDbLoader cLoader = CourseTocDbLoader.Default.getInstance();
    // Both lists are loaded once up front, and the target list is searched for every source entry.
    List<CourseToc> srcTocList = cLoader.loadByCourseId(_srcSite.getId());
    List<CourseToc> tgtTocList = cLoader.loadByCourseId(_tgtSite.getId());

    // This map is keyed by source external id strings and looked up to get target id strings for
    // COURSE_TOC rows.
    Map<String, String> crsTocMap = getDbBasedIdMap("COURSE_TOC");

    for (CourseToc srcToc : srcTocList)
    {
      CourseToc tgtToc = null;

      // Don't worry about CourseTocs linked to individual content items
      if (srcToc.getTargetType() == CourseToc.Target.CONTENT_ITEM)
        continue;

      // A missing map entry leaves tgtToc null, which sends the entry to attribute matching. An
      // entry that matches neither way is skipped.
      String tgtTocId = crsTocMap.get(srcToc.getId().toExternalString());
      if (tgtTocId != null)
      {
        Id id = Id.generateId(CourseToc.DATA_TYPE, tgtTocId);
        tgtToc = matchTocById(id, tgtTocList);
      }

      // If ID-based matching fails, use attribute-based matching
      if (tgtToc == null)
        tgtToc = matchTocByAttributes(srcToc, tgtTocList);

      if (tgtToc == null)
        continue;

      try
      {
        // Each matched target entry is moved to its source entry's position, in source-list order.
        // The first failure aborts the remaining entries.
        ReorderCourseTocQuery query = new ReorderCourseTocQuery(
            tgtToc.getId(), srcToc.getPosition());
        _pm.runDbQuery(query, null);
      }
      catch (Exception e)
      {
        throw new PersistenceException(e);
      }
    }
  }

  /**
   * Binds the target course id to purge_corrupt_asmt_assignment.
   */
  private static class PurgeCorruptAsmtQuery extends StoredProcedureQuery
  {
    private Id _courseId = null;

    /**
     * @param courseId
     */
    public PurgeCorruptAsmtQuery(Id courseId)
    {
      super("purge_corrupt_asmt_assignment");
      _courseId = courseId;

      // The registered name is the one marshallParams looks up with getColumnPosition, so the two
      // strings must stay identical.
      addInputParameter("crsmain_pk1");
    }

    @Override
    protected void marshallParams(CallableStatement stmt) throws SQLException
    {
      Bb5Util.setId(stmt, getColumnPosition("crsmain_pk1"), _courseId);
    }
  }

  /**
   * Binds a course TOC entry id and its new position to reposition_course_toc. The position starts
   * at 0, but the constructor always sets it.
   */
  private static class ReorderCourseTocQuery extends StoredProcedureQuery
  {
    private Id _crsTocId = null;
    private int _iPosition = 0;

    /**
     * @param crsTocId
     * @param newPosition
     */
    public ReorderCourseTocQuery(Id crsTocId, int newPosition)
    {
      super("reposition_course_toc");
      _crsTocId = crsTocId;
      _iPosition = newPosition;

      // Both names must match the ones looked up in marshallParams.
      addInputParameter("course_toc_pk1");
      addInputParameter("new_position");
    }

    @Override
    protected void marshallParams(CallableStatement stmt) throws SQLException
    {
      Bb5Util.setId(stmt, getColumnPosition("course_toc_pk1"), _crsTocId);
      DbUtil.setInteger(stmt, getColumnPosition("new_position"), _iPosition);
    }
  }

  /**
   * StoredProcedureQuery to execute the purge_orphan_cmp stored procedure.
   */
  private static class PurgeOrphanCourseModulePageQuery extends StoredProcedureQuery
  {
    /**
     * Binds the target course id to purge_orphan_cmp, the same way the assessment purge query
     * does.
     */
    private final Id _courseId;

    public PurgeOrphanCourseModulePageQuery(Id courseId)
    {
      super("purge_orphan_cmp");
      _courseId = courseId;

      addInputParameter("crsmain_pk1");
    }

    @Override
    protected void marshallParams(CallableStatement stmt) throws SQLException
    {
      Bb5Util.setId(stmt, getColumnPosition("crsmain_pk1"), _courseId);
    }
  }
}
