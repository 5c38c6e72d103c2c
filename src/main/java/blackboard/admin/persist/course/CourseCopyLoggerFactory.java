/*
 * Creates a course copy logger for one course: it generates the log file specifications for the
 * course, a summary log and a detailed log, names the logger after the summary file and registers
 * both. getInstance returns a new factory on every call.
 */
package blackboard.admin.persist.course;

import blackboard.admin.persist.course.impl.clone.CourseCopyLogger;
import blackboard.data.course.Course;

public class CourseCopyLoggerFactory
{
  private CourseCopyLoggerFactory()
  {
  }

  public CourseCopyLogger createLog(CloneConfig cloneConfig, Course course){
    CourseCopyLogFileSpecifications specifications = CourseCopyLogFileSpecifications.generate(course.getCourseId(), cloneConfig);
    CourseCopyLogger cloneLogger = new CourseCopyLogger(specifications.getLogFileName());
    cloneLogger.registerLogs(specifications);
    return cloneLogger;
  }

  public static CourseCopyLoggerFactory getInstance()
  {
    return new CourseCopyLoggerFactory();
  }
}
