/*
 * Removes generated glossary files from the target course root when the GLOSSARY area is part of
 * the clone, then reports a GLOSSARY callback segment with the time taken. The database and
 * embedded id steps do nothing, and directory names are returned unchanged.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.course.Course;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.util.FileUtil;

import java.io.File;

/**
 * Removes the generated glossary files from the target course.
 */
public class GlossaryCloneOperator extends CloneOperator
{

  /**
   * Only the HTML, spreadsheet and panel names are deleted below.
   */
  public static final String GLOSSARY_PROPERTIES = "glossary.properties";
  public static final String GLOSSARY_HTML = "glossary_r7.html";
  public static final String GLOSSARY_CSV = "glossary_export.xls";
  public static final String GLOSSARY_PANEL = "gloss_panel.html";

  public GlossaryCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  @Override
  public void doDatabaseTranslation() throws Exception
  {       
  }

  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
  }

  @Override
  public String getDirectoryTranslation(String dir)
  {
    // File links do not need to be resolved in xid links
    return dir;
  }

  @Override
  public void doContentDirectoryTranslation() throws Exception
  {
    long lStart = System.currentTimeMillis();
    
    // When the area is excluded the method returns before the callback, so no GLOSSARY stage is
    // reported.
    if(!_cfg.isAreaIncluded(CloneConfig.Area.GLOSSARY))
    {
      return;
    }

    // The files sit directly in the course root directory, not in a sub-folder.
    File tgtPath = ((CourseFileManager)FileSystemServiceFactory.getInstance().getFileManager(Course.DATA_TYPE)).getRootDirectory(_tgtSite.getCourseId());
    
    //csv
    FileUtil.delete(new File(tgtPath, GLOSSARY_CSV));
    FileUtil.delete(new File(tgtPath, GLOSSARY_HTML));
    FileUtil.delete(new File(tgtPath, GLOSSARY_PANEL));

    doCallbackSegment(CloneCallback.Stage.GLOSSARY,       
        ConfigurationManager.getGlobalLocaleExceptionMessage("clone.glossary"),
        (System.currentTimeMillis() - lStart));
  }
}
