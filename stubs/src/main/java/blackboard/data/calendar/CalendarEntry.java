// Stand-in for the host platform's calendar entry record: only the members that blackboard.admin calls.
package blackboard.data.calendar;

import blackboard.persist.DataType;

public class CalendarEntry
{
    public static final DataType DATA_TYPE = new DataType(CalendarEntry.class);
}
