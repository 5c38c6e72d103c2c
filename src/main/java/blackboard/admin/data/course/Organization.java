package blackboard.admin.data.course;

import blackboard.data.course.Course;
import blackboard.persist.DataType;
import blackboard.platform.api.PublicAPI;

/**
 * Data object representing an organization site record. Its service level is set to community.
 */

@PublicAPI
public class Organization extends AdminCourse
{
  private static final long serialVersionUID = -7562789242000321932L;

  /**
   * Data object type definition.
   */
  public static final DataType DATA_TYPE = new DataType(blackboard.data.course.Organization.class);

  /**
   * Constructor
   */
  public Organization()
  {
    // Set before reset, so reset runs with the community service level already in place.
    _bbAttributes.setBbEnum("ServiceLevelType", Course.ServiceLevel.COMMUNITY);
    _bbAttributes.reset();
  }

  /**
   * @return DataType
   */
  @Override
  public DataType getDataType()
  {
    // Built from blackboard.data.course.Organization, not from this class.
    return DATA_TYPE;
  }

  /**
   * Sets the id of this organization.
   * 
   * @param strOrgId
   */
  public void setOrganizationId(String strOrgId)
  {
    // The organization id is stored in the course id field.
    super.setCourseId(strOrgId);
  }

  /**
   * @return Id associated with this organization.
   */
  public String getOrganizationId()
  {
    return super.getCourseId();
  }
}
