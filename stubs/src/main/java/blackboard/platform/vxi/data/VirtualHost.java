// Stand-in for the host platform's virtual host: only the members that blackboard.admin calls.
package blackboard.platform.vxi.data;

import blackboard.persist.Id;

public class VirtualHost
{
    private Id _id = Id.UNSET_ID;

    public Id getId()
    {
        return _id;
    }
}
