// Stand-in for the host platform's record base (attributes "id", "createdDate", "modifiedDate"): only the members that blackboard.admin calls.
package blackboard.data;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

import java.io.Serializable;
import java.util.Calendar;

public abstract class BbObject implements IBbObject, Serializable
{
    private static final long serialVersionUID = 1L;
    protected BbAttributes _bbAttributes = new BbAttributes();

    protected BbObject()
    {
        _bbAttributes.setId("id", Id.UNSET_ID);
        _bbAttributes.setCalendar("createdDate", null);
        _bbAttributes.setCalendar("modifiedDate", null);
        _bbAttributes.reset();
    }

    @Override
    public BbAttributes getBbAttributes()
    {
        return _bbAttributes;
    }

    @Override
    public DataType getDataType()
    {
        return new DataType(getClass());
    }

    @Override
    public Id getId()
    {
        return _bbAttributes.getSafeId("id");
    }

    @Override
    public void setId(Id id)
    {
        _bbAttributes.setId("id", id);
    }

    @Override
    public Calendar getCreatedDate()
    {
        return _bbAttributes.getCalendar("createdDate");
    }

    @Override
    public void setCreatedDate(Calendar date)
    {
        _bbAttributes.setCalendar("createdDate", date);
    }

    @Override
    public Calendar getModifiedDate()
    {
        return _bbAttributes.getCalendar("modifiedDate");
    }

    @Override
    public void setModifiedDate(Calendar date)
    {
        _bbAttributes.setCalendar("modifiedDate", date);
    }

    @Override
    public void validate() throws ValidationException
    {
    }

    public void persist() throws ValidationException, PersistenceException
    {
    }
}
