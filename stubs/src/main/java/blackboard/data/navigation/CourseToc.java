// Stand-in for the host platform's course menu entry record: only the members that blackboard.admin calls.
package blackboard.data.navigation;

import blackboard.persist.DataType;
import blackboard.persist.Id;

public class CourseToc
{
    public static final DataType DATA_TYPE = new DataType(CourseToc.class);

    public enum Target
    {
        MODULE, CONTENT, CONTENT_ITEM
    }

    private Id _id = Id.UNSET_ID;
    private String _label;
    private String _persistentLabel;
    private String _internalHandle;
    private Target _targetType;
    private int _position;
    private boolean _isEntryPoint;

    /** A stored entry, as the stand-in loader reads it. */
    public CourseToc(Id id, String label, String internalHandle, Target targetType, int position, boolean isEntryPoint)
    {
        _id = id;
        _label = label;
        _persistentLabel = label;
        _internalHandle = internalHandle;
        _targetType = targetType;
        _position = position;
        _isEntryPoint = isEntryPoint;
    }

    public Id getId()
    {
        return _id;
    }

    public String getLabel()
    {
        return _label;
    }

    public void setLabel(String label)
    {
        _label = label;
    }

    /** The label as stored, before any change made through setLabel. */
    public String getPersistentLabel()
    {
        return _persistentLabel;
    }

    public String getInternalHandle()
    {
        return _internalHandle;
    }

    public Target getTargetType()
    {
        return _targetType;
    }

    public int getPosition()
    {
        return _position;
    }

    public void setPosition(int position)
    {
        _position = position;
    }

    public boolean getIsEntryPoint()
    {
        return _isEntryPoint;
    }

    public void setIsEntryPoint(boolean isEntryPoint)
    {
        _isEntryPoint = isEntryPoint;
    }
}
