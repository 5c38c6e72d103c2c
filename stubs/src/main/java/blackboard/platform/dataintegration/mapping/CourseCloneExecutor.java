// Stand-in for the host platform's data-integration course copy executor: only the members that blackboard.admin calls.
package blackboard.platform.dataintegration.mapping;

public interface CourseCloneExecutor
{
    void queuedClone(String srcCrsBatchUid, String tgtCrsBatchUid, CourseCloneConfig cfg);
}
