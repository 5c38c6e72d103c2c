// Stand-in for the host platform's identifiable base: only the members that blackboard.admin calls.
package blackboard.data;

import blackboard.persist.Id;

import java.io.Serializable;

public abstract class AbstractIdentifiable implements Identifiable, Serializable
{
    private static final long serialVersionUID = 1L;
    private Id _id = Id.UNSET_ID;

    @Override
    public Id getId()
    {
        return _id;
    }

    public void setId(Id id)
    {
        _id = id;
    }
}
