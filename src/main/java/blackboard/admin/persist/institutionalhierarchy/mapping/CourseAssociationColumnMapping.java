/*
 * Pairs each course-association column, named by the constant's own name, with the property name
 * stored in that constant. It also finds a column by that property name.
 */
package blackboard.admin.persist.institutionalhierarchy.mapping;

import blackboard.util.StringUtil;

public enum CourseAssociationColumnMapping
{
  course_main_pk1("courseId"),
  data_src_pk1("DataSourceId"),
  domain_pk1("domainId"),
  parent_domain_pk1("parentDomainId");
  
  private CourseAssociationColumnMapping(String courseAssociationDef)
  {
    _courseAssociationDef = courseAssociationDef;
  }
  
  public String getCourseAssociationDefString()
  {
    return _courseAssociationDef;
  }
  
  /**
   * Scans the constants in declaration order. For example, "domainId" returns domain_pk1, and a
   * string that matches nothing throws IllegalArgumentException.
   */
  public static CourseAssociationColumnMapping getColumnMappingByCourseAssociationDef(String courseAssociationDefString)
    throws IllegalArgumentException
  {
    for(CourseAssociationColumnMapping cacm : values())
    {
      if(StringUtil.isEqual(cacm.getCourseAssociationDefString(), courseAssociationDefString))
        return cacm;
    }
    
    throw new IllegalArgumentException("No CourseAssociationColumnMapping exists for the given CourseAssociationDef string: " + courseAssociationDefString);
  }
  
  /**
   * The constructor assigns this field after the initializer runs, so the value passed in is the
   * one kept.
   */
  private String _courseAssociationDef = "";
}
