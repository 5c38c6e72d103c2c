// Stand-in for the host platform's grading schema DAO: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2.impl;

import blackboard.persist.Id;
import blackboard.platform.gradebook2.GradingSchema;

import java.util.ArrayList;
import java.util.List;

/** Plain: no grading schemas are kept. */
public class GradingSchemaDAO
{
    private static final GradingSchemaDAO INSTANCE = new GradingSchemaDAO();

    public static GradingSchemaDAO get()
    {
        return INSTANCE;
    }

    public List<GradingSchema> loadByCourseIdAndTitle(Id courseId, String title, boolean inclusive)
    {
        return new ArrayList<GradingSchema>();
    }
}
