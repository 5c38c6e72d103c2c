// Stand-in for the host platform's term record: only the members that blackboard.admin calls.
package blackboard.platform.term;

import blackboard.persist.DataType;

public class Term
{
    public static final DataType DATA_TYPE = new DataType(Term.class);
}
