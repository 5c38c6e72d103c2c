// Stand-in for the host platform's record interface: only the members that blackboard.admin calls.
package blackboard.data;

import blackboard.persist.DataType;
import blackboard.persist.Id;

import java.util.Calendar;

public interface IBbObject extends Identifiable
{
    BbAttributes getBbAttributes();

    DataType getDataType();

    void setId(Id id);

    Calendar getCreatedDate();

    void setCreatedDate(Calendar date);

    Calendar getModifiedDate();

    void setModifiedDate(Calendar date);

    void validate() throws ValidationException;
}
