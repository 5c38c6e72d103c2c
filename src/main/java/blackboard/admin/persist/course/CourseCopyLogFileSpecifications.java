package blackboard.admin.persist.course;

import blackboard.data.course.Course;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.platform.log.LogService.Verbosity;
import blackboard.util.FileUtil;
import blackboard.util.FileUtilEx;
import blackboard.util.GeneralUtil;
import blackboard.util.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the two log files for one course copy: a summary file at INFORMATION level and a detailed
 * file at DEBUG level.
 */
public class CourseCopyLogFileSpecifications
{

  private String _logFileName;
  private List<LogSpecification> _specifications;
  /**
   * Creates a new instance of {@linkplain CourseCopyLogFileSpecifications}.
   */
  private CourseCopyLogFileSpecifications()
  {
    _specifications = new ArrayList<LogSpecification>();
  }

  public List<LogSpecification> getSpecifications()
  {
    return _specifications;
  }

  public String getLogFileName()
  {
    return _logFileName;
  }

  private void setLogFileName(String logFileName)
  {
    _logFileName = logFileName;
  }

  private void addSpecification(LogSpecification specification)
  {
    _specifications.add(specification);
  }

  /**
   * The log directory for the course copy log.
   */
  public static final String LOG_DIR_NAME = "course-copy";

  public static final String DECROSSLIST_FILE_NAME = "Decrosslist_";

  public static final String FILE_NAME = "CourseCopy_";

  public static final String EXT = ".txt";

  public static final String DETAILED_LOG_POSTFIX = "_detailed";

  /**
   * The order of the list is fixed: the summary log comes first, then the detailed log. Only the
   * summary file name is kept as the log file name.
   */
  public static CourseCopyLogFileSpecifications generate(String courseId, CloneConfig cloneConfig){
    // Determine the directory name for the log to be placed.
    File destDir = new File(getBaseCourseDir(courseId), LOG_DIR_NAME);

    // make the destination dir (which may already exist).
    FileUtilEx.mkdir(destDir);

    String prefix = null;

    // Decross-list runs use their own file prefix so their logs differ from ordinary copies.
    if (cloneConfig.isCloneForDecrossList())
      prefix = DECROSSLIST_FILE_NAME;
    else
      prefix = FILE_NAME;

    CourseCopyLogFileSpecifications specifications = new CourseCopyLogFileSpecifications();
    File log = new File(destDir, getSafeName(courseId, prefix, "", false));
    LogSpecification specification = new LogSpecification(log.getAbsolutePath(), Verbosity.INFORMATION);
    specifications.addSpecification(specification);

    String logFileName = FileUtil.getFileName(specification.getLogName());
    specifications.setLogFileName(logFileName);

    File detailedLog = new File(destDir, getSafeName(courseId, prefix, "", true));
    specifications.addSpecification(new LogSpecification(detailedLog.getAbsolutePath(), Verbosity.DEBUG));
    return specifications;
  }

  /**
   * Generates a name for a file log. The suffix will be a timestamp of the generated file.
   *
   * @param courseId
   *          The id of the course, used as interfix when <code>interfix</code> is empty.
   * @param prefix
   *          The prefix for files of this type.
   * @param interfix
   *          The interfix; if not empty, the resulting name is escaped for the file system.
   * @param detailed
   *          <code>true</code> for the name of the detailed log.
   *
   * @return A safe file name combining the <code>prefix</code> and the <code>interfix</code>.
   */
  private static String getSafeName(String courseId, String prefix, String interfix, boolean detailed)
  {

    // Only a caller-given interfix is escaped; the course id is used as-is in the file name.
    boolean escapeFileName = true;

    if (StringUtil.isEmpty(interfix))
    {
      interfix = courseId;
      escapeFileName = false;
    }

    String name = prefix + interfix;
    String timestamp = GeneralUtil.logFileTimeStamp();
    String postfix = "_" + timestamp + CourseCopyLogFileSpecifications.getPostfix(detailed);
    // The name is cut back so that name plus postfix fits in 150 characters, keeping the timestamp
    // and extension. For example, "CourseCopy_" with a long course id is shortened before
    // "_<timestamp>_detailed.txt" is added.
    name = StringUtil.truncateAndAppend(150, name, postfix);
    return escapeFileName ? FileUtil.escapeFileName(name) : name;
  }

  /**
   * Returns the base file system directory for the given course id.
   *
   * @param courseId
   *            ID of the course for which we want the base file system directory.
   * @return File system directory where files for the given course reside.
   */
  private static final File getBaseCourseDir(String courseId)
  {
    File rootDir;

    try
    {
      CourseFileManager fMgr = (CourseFileManager) FileSystemServiceFactory.getInstance().getFileManager(Course.DATA_TYPE);
      rootDir = fMgr.getRootDirectory(courseId);
    }
    catch (FileSystemException fse)
    {
      // Failure to find the course root is made unchecked, so generate fails before any log is
      // created.
      throw new RuntimeException("Failed to get base directory for course " + courseId, fse);
    }

    return rootDir;
  }

  private static String getPostfix(boolean detailed) {
   // Example: the detailed log ends in "_detailed.txt" and the summary log ends in ".txt".
   return ((detailed) ? DETAILED_LOG_POSTFIX + EXT : EXT);
  }

  public static class LogSpecification implements Serializable
  {
    private static final long serialVersionUID = -348834404981627365L;
    private String _strLogName = null;
    private Verbosity _verbosity = null;

    public LogSpecification(String strLogName, Verbosity verbosity){
      _strLogName = strLogName;
      _verbosity = verbosity;
    }
    public String getLogName()
    {
      return _strLogName;
    }
    public Verbosity getVerbosity()
    {
      return _verbosity;
    }

    @Override
    public boolean equals(Object obj)
    {
      boolean result = obj instanceof LogSpecification;
      if (result){
        CourseCopyLogFileSpecifications.LogSpecification log = (LogSpecification) obj;
        // Throws NullPointerException if either field of this object is null, while hashCode does
        // allow nulls.
        result = result && _verbosity.equals(log._verbosity) && _strLogName.equals(log._strLogName);
      }
      return result;
    }

    @Override
    public int hashCode()
    {
      final int prime = 23;
      int result = 1;
      result = prime * result + ((_strLogName == null) ? 0 : _strLogName.hashCode());
      result = prime * result + ((_verbosity == null) ? 0 : _verbosity.hashCode());
      return result;
    }

    @Override
    public String toString()
    {
      return "Log{name=" + _strLogName + ", verbosity=" + ((_verbosity == null) ? "default" : _verbosity.toExternalString()) + "}";
    }
  }
}
