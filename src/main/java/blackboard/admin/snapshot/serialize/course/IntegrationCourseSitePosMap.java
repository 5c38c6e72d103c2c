package blackboard.admin.snapshot.serialize.course;

/**
 * Column positions for integration course site files.
 */
public interface IntegrationCourseSitePosMap
{
  
  public static final int COURSEID_POS = 0;
  public static final int BATCHUID_POS = 1;
  public static final int MAXFIELD_SIZE = 2;
}
