/*
 * Attribute keys that CourseAssociation uses for the course, node and parent node ids.
 */
package blackboard.admin.data.institutinalhierarchy;

import blackboard.admin.data.AdminObjectDef;

public abstract interface CourseAssociationDef extends AdminObjectDef
{
  public static final String COURSE_ID = "courseId";
  public static final String DOMAIN_ID = "domainId";
  public static final String PARENT_DOMAIN_ID = "parentDomainId";
}
