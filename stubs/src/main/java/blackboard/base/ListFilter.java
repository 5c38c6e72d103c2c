// Stand-in for the host platform's list filter: only the members that blackboard.admin calls.
package blackboard.base;

public interface ListFilter
{
    boolean accept(Object item);
}
