// Stand-in for the host platform's course conversion report: only the members that blackboard.admin calls.
package blackboard.data.course.convert;

public interface UltraConversionReport
{
}
