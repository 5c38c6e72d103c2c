package blackboard.admin.data.course;

import blackboard.admin.data.IAdminObject;
import blackboard.platform.api.PublicAPI;

/**
 * Data object interface.
 */
@PublicAPI
public interface IMembership extends IAdminObject
{
  
  /**
   * Codes stored in the integer idtype attribute. Membership starts every record at 1, which is
   * CourseUser.
   */
  public enum IdType { 
    
    CourseUser(1), 
    CourseCourse(2); 
    
    int _idType;
    
    IdType(int type) { _idType = type; }
    
    public int getTypeInt() { return _idType; }
      
    // Unknown values fall back to CourseUser
    public static IdType fromInt(int i) { 
        // For example, fromInt(0) or fromInt(3) returns CourseUser, so the result is never null.
        switch(i) { 
          case 1:  return CourseUser;
          case 2:  return CourseCourse;
          default: return IdType.CourseUser;
        }
    }
  }
  /**
   * Sets the parent batch uid reference for the membership record.
   * 
   * @param p0
   */
  public void setParentBatchUid(String p0);

  /**
   * @return The parent batch uid reference for the membership record.
   */
  public String getParentBatchUid();
  
  
  /**
   * Sets the child batch uid reference for the membership record.
   */
  public void setChildBatchUid(String p0);
  
  
  /**
   * @return The child batch uid reference for the membership record.
   */
  public String getChildBatchUid();

  /**
   * Sets the id type of the membership record.
   */
  public void setIdType(int p0);

  public IMembership.IdType getIdType();

  /**
   * Sets the dirty flag on the child and parent batch uid attributes directly.
   */
  public void setChildBatchUidDirty(boolean p0);

  public void setParentBatchUidDirty(boolean p0);


}
