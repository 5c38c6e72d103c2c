/*
 * Attribute keys for AdminCourse's extra fields, added to the CourseDef and AdminObjectDef names.
 * AdminCourse's constructor seeds the replacement, template and classification batch uid keys with
 * null and the association refresh flag with false.
 */
package blackboard.admin.data.course;

import blackboard.admin.data.AdminObjectDef;
import blackboard.data.course.CourseDef;

public interface AdminCourseDef extends AdminObjectDef, CourseDef
{
	public static final String REPLACEMENT_BATCH_UID   = "ReplacementBatchUid";
	public static final String ROW_STATUS              = "RowStatus";
  public static final String TEMPLATE_BATCH_UID      = "TemplateBatchUid";
  public static final String X_ORGANIZATION_ID       = "CourseId";
  public static final String CLASSIFICATION_BATCH_UID = "ClassificationBatchUid";
  public static final String ASSOCIATION_REFRESH_REQUIRED = "AssociationRefreshRequired";
  public static final String SECTION_TITLE           = "SectionTitle";
}
