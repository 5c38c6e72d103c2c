// Stand-in for the host platform's content folder record: only the members that blackboard.admin calls.
package blackboard.data.content;

public class ContentFolder extends Content
{
}
