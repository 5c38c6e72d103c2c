// Stand-in for the host platform's grade column loader: only the members that blackboard.admin calls.
package blackboard.persist.gradebook.impl;

import blackboard.data.gradebook.impl.OutcomeDefinition;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

import java.util.ArrayList;
import java.util.List;

/** Plain: no grade columns are kept. */
public class OutcomeDefinitionDbLoader
{
    public static final class Default
    {
        private static final OutcomeDefinitionDbLoader INSTANCE = new OutcomeDefinitionDbLoader();

        public static OutcomeDefinitionDbLoader getInstance()
        {
            return INSTANCE;
        }
    }

    public List<OutcomeDefinition> loadByCourseId(Id courseId) throws PersistenceException
    {
        return new ArrayList<OutcomeDefinition>();
    }
}
