/*
 * Course site variant of AdminCourse whose constructor fixes the service level at FULL and calls
 * reset once every AdminCourse default is stored.
 */
package blackboard.admin.data.course;

import blackboard.data.course.Course;
import blackboard.platform.api.PublicAPI;

@PublicAPI
public class CourseSite extends AdminCourse
{
  private static final long serialVersionUID = 39868358324058242L;

  public CourseSite()
  {
    super();

    _bbAttributes.setBbEnum("ServiceLevelType", Course.ServiceLevel.FULL);

    _bbAttributes.reset();
  }

  /**
   * @param strCourseSiteId set Course Id of Course Site
   */
  public void setCourseSiteId(String strCourseSiteId)
  {
    // AdminCourse.validate checks this value as CourseId: at most 100 characters and no
    // COURSE_ID_PATTERN match.
    super.setCourseId(strCourseSiteId);
  }
}
