package blackboard.admin.persist.course.impl.clone;

/**
 * CoreCloneOperatorFactory
 * 
 */

public interface CoreCloneOperatorFactory
{
  /**
   * Id of the extension point under which implementations of this factory are registered.
   */
  public static final String EXTENSION_POINT = "blackboard.cmsadmin.coreCloneOperatorFactory";

  /**
   * Defines the core operations types that this factory can create CloneOperator's for
   */
  public static enum CoreCloneOperationType {DiscussionBoard, Assessment, Rubric, GoalSubDocumentAssociation, GoalAlignment, CourseMessage};
  
  /**
   * Get the CloneOperator for the specified operationType
   * @param adminCourseCloneOperator - the AdminCourseCloneOperator to create copies for
   * @param operationType - the type of CloneOperator to get 
   * @return the CloneOperator for the specified operationType
   */
  CloneOperator getCloneOperator(AdminCourseCloneOperator adminCourseCloneOperator, CoreCloneOperationType operationType);
  
  /**
   * Determine if this CoreCloneOperatorFactory supports the specified operationType
   * @param operationType - the CloneOperationType to check
   * @return true, if the CoreCloneOperatorFactory supports the specified operationType, false otherwise
   */
  boolean supports(CoreCloneOperationType operationType);
}
