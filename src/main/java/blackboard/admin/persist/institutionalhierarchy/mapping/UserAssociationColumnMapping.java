/*
 * Pairs each user-association column, named by the constant's own name, with the property name
 * stored in that constant. It also looks up a column by that property name.
 */
package blackboard.admin.persist.institutionalhierarchy.mapping;

import blackboard.util.StringUtil;

public enum UserAssociationColumnMapping
{
  user_pk1("userId"),
  data_src_pk1("DataSourceId"),
  domain_pk1("nodeId"),
  parent_domain_pk1("parentNodeId");
  
  private UserAssociationColumnMapping(String userAssociationDef)
  {
    _userAssociationDef = userAssociationDef;
  }
  
  public String getUserAssociationDefString()
  {
    return _userAssociationDef;
  }
  
  /**
   * Scans values() in order. For example, "nodeId" yields domain_pk1, and anything that matches
   * nothing throws IllegalArgumentException.
   */
  public static UserAssociationColumnMapping getColumnMappingByUserAssociationDef(String userAssociationDefString)
    throws IllegalArgumentException
  {
    for(UserAssociationColumnMapping uacm : values())
    {
      if(StringUtil.isEqual(uacm.getUserAssociationDefString(), userAssociationDefString))
        return uacm;
    }
    
    throw new IllegalArgumentException("No UserAssociationColumnMapping exists for the given UserAssociationDef string: " + userAssociationDefString);
  }
  
  /**
   * The constructor assigns this field after the initializer runs, so the value passed in is the
   * one kept.
   */
  private String _userAssociationDef = "";
}
