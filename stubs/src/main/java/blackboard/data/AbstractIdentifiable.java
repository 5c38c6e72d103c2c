// Stand-in for the host platform's identifiable base: only the members that blackboard.admin calls.
package blackboard.data;

import blackboard.persist.Id;

import java.io.Serializable;

public abstract class AbstractIdentifiable implements Identifiable, Serializable
{
    private static final long serialVersionUID = 1L;

    /** Plain: the stand-in keeps no id for these objects. */
    @Override
    public Id getId()
    {
        return Id.UNSET_ID;
    }
}
