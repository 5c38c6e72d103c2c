// Stand-in for the host platform's document manager contract: only the members that blackboard.admin calls.
package blackboard.platform.contentsystem.manager;

public interface IDocumentManager
{
    enum DuplicateFileHandling
    {
        Replace
    }
}
