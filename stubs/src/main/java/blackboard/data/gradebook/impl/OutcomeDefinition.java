// Stand-in for the host platform's grade column record: only the members that blackboard.admin calls.
package blackboard.data.gradebook.impl;

import blackboard.persist.DataType;
import blackboard.persist.Id;

public class OutcomeDefinition
{
    public static final DataType DATA_TYPE = new DataType(OutcomeDefinition.class);

    /**
     * Nothing in this stub sets these fields, so getters return only these defaults, unlike loaded
     * platform records.
     */
    private Id _id = Id.UNSET_ID;
    private Id _contentId;
    private String _linkId;
    private String _title;
    private String _handlerUrl;

    public Id getId()
    {
        return _id;
    }

    public Id getContentId()
    {
        return _contentId;
    }

    public String getLinkId()
    {
        return _linkId;
    }

    public String getTitle()
    {
        return _title;
    }

    public String getHandlerUrl()
    {
        return _handlerUrl;
    }
}
