package blackboard.admin.persist.impl.soap;

/**
 * Declares no members.
 */
public interface IServerUtility
{
}
