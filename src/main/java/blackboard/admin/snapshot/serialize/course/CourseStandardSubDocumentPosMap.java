/*
 * Column positions of the course to standard sub-document feed, in header order.
 */
package blackboard.admin.snapshot.serialize.course;

public interface CourseStandardSubDocumentPosMap
{
  public static final int COURSE_BATCH_UID_POS = 0;
  public static final int STD_SUB_DOC_BATCH_UID_POS= 1;
}
