// Stand-in for the host platform's hierarchy object type: only the members that blackboard.admin calls.
package blackboard.platform.institutionalhierarchy.service;

public enum ObjectType
{
    Course, Organization
}
