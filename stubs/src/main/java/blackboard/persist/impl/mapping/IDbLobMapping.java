// Stand-in for the host platform's large-text mapping marker: only the members that blackboard.admin calls.
package blackboard.persist.impl.mapping;

public interface IDbLobMapping
{
}
