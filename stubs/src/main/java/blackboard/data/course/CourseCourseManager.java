// Stand-in for the host platform's course-to-course manager: only the members that blackboard.admin calls.
package blackboard.data.course;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

/** Plain: nothing to do after a de-cross-list copy. */
public class CourseCourseManager
{
    public void postCloneForDecrossList(Id sourceCourseId, Id targetCourseId) throws PersistenceException
    {
    }
}
