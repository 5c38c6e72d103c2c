/*
 * Fixed column positions shared by the course parsers. Each constant is the index of its column in
 * both label lists of CourseDelimitedParser and is the case label that handleAttributeMapping
 * switches on.
 */
package blackboard.admin.snapshot.serialize.course;

public interface CoursePosMap
{
  
  public static final int COURSEID_POS=0;
  /**
   * Position 1 holds 'external_course_key' in the current list and 'course_section_key' in the
   * legacy list, and its value is stored as the batch uid.
   */
  public static final int GROUPBATCHUID_POS=1;
  public static final int TITLE_POS=2;
  public static final int DESCRIPTION_POS=3;
  public static final int STARTDATE_POS=4;
  public static final int ENDDATE_POS=5;
  public static final int CLASSIFICATIONBATCHUID_POS=6;
  public static final int DATASOURCEBATCHUID_POS=7;
  public static final int STATUS_POS=8;
  public static final int ENROLLMENTTYPE_POS=9;
  public static final int ISAVAILABLE_POS=10;
  public static final int CATALOG_POS=11;
  public static final int HASDESCRIPTIONPAGE_POS=12;
  public static final int DURATIONTYPE_POS=13;
  public static final int LOCKEDOUT_POS=14;
  public static final int PACETYPE_POS=15;
  public static final int SERVICELEVELTYPE_POS=16;
  public static final int ABSOLUTELIMIT_POS=17;
  public static final int SOFTLIMIT_POS=18;
  public static final int UPLOADLIMIT_POS=19;
  public static final int ENROLLMENTSTART_POS=20;
  public static final int ENROLLMENTEND_POS=21;
  public static final int NUMDAYSUSE_POS=22;
  public static final int INSTITUTIONNAME_POS=23;
  public static final int FEE_POS=24;
  public static final int ALLOWGUESTS_POS=25;
  public static final int ENROLLMENTACCESSCODE_POS=26;
  public static final int REPLACEMENTBATCHUID_POS=27;
  public static final int TEMPLATEBATCHUID_POS=28;
  
  public static final int ALLOW_OBSERVERS_POS=29;
  public static final int LOCALE_POS=30;
  public static final int LOCALE_ENFORCED_POS=31;
  
  /**
   * Last column, stored as an overridden setting rather than as a course field.
   */
  public static final int CFG_EXCLUDE_DISCUSSION_STARTER_POSTS_POS = 32;
  
  
  /**
   * Count of positions 0 to 32, equal to the length of the course label lists. A new column needs
   * the next position, a label at that index in each list, and this count raised.
   */
  public static final int MAXFIELD_SIZE=33;

}
