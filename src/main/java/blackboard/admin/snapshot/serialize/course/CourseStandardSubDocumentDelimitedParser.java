/*
 * Reads a delimited feed of exactly two columns, course_key and std_sub_doc_key, into
 * CourseStandardSubDocument objects holding the two batch uids. The header must consist of those
 * two labels. The position list holds them in that order so their indexes match
 * CourseStandardSubDocumentPosMap, and handleAttributeMapping copies each value to its setter. No
 * legacy labels are kept and no attribute dirty flags are set.
 */
package blackboard.admin.snapshot.serialize.course;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.CourseStandardSubDocument;
import blackboard.admin.snapshot.SnapshotException;
import blackboard.admin.snapshot.serialize.Parser;
import blackboard.data.ValidationException;
import blackboard.util.StringUtil;

import java.util.BitSet;
import java.util.LinkedList;
import java.util.regex.Pattern;

@Deprecated
public class CourseStandardSubDocumentDelimitedParser extends Parser
{
  private static final String COURSE_KEY = "course_key";
  private static final String STD_SUB_DOC_KEY = "std_sub_doc_key";

  /**
   * Returns the column labels known to this parser.
   * 
   * @return String[]
   */
  @Override
  protected String[] getBbListing() {    
    // Builds a new array on each call, in the same order as _posMapping.
    return new String[]{COURSE_KEY, STD_SUB_DOC_KEY};
  }

  /* (non-Javadoc)
   * @see blackboard.admin.snapshot.serialize.Parser#getObjectInstance()
   */
  @Override
  protected IAdminObject getObjectInstance() {
    return new CourseStandardSubDocument();
  }

  /* (non-Javadoc)
   * @see blackboard.admin.snapshot.serialize.Parser#handleAttributeMapping(blackboard.admin.data.IAdminObject, int, java.lang.String, boolean)
   */
  @Override
  protected void handleAttributeMapping(IAdminObject obj, int pos, String value,
      boolean isDirty) throws ValidationException {
    // The cast fails with ClassCastException for other object types; positions other than 0 and 1
    // match no case and are ignored.
    CourseStandardSubDocument o = (CourseStandardSubDocument)obj;
    
    switch(pos)
    {
    case CourseStandardSubDocumentPosMap.COURSE_BATCH_UID_POS:
                  o.setCourseBatchUid(formatString(isDirty, value, -1));
                  break;

    case CourseStandardSubDocumentPosMap.STD_SUB_DOC_BATCH_UID_POS:
                  o.setSubDocBatchUid(formatString(isDirty, value, -1));
                  break;
    }
  }

  /* (non-Javadoc)
   * @see blackboard.admin.snapshot.serialize.Parser#parameterMappingInitialization()
   */
  @Override
  protected void parameterMappingInitialization() throws SnapshotException {
    // Only the current list is built. The order must stay course key, then sub-document key, to
    // match the position constants.
    _posMapping = new LinkedList<String>();
    _posMapping.add(COURSE_KEY);
    _posMapping.add(STD_SUB_DOC_KEY);
  }

  /* (non-Javadoc)
   * @see blackboard.admin.snapshot.serialize.Parser#controlMaskInitialization()
   */
  @Override
  protected void controlMaskInitialization() throws SnapshotException
  {
    _overrides = new BitSet(2);
    // set(0, 1) has an exclusive end index, so only bit 0, the course key position, is marked and
    // bit 1 stays clear.
    _overrides.set(0, 1);
  }

  /* (non-Javadoc)
   * @see blackboard.admin.snapshot.serialize.Parser#validateHeaderForRequiredFields(java.lang.String)
   */
  @Override
  protected boolean validateHeaderForRequiredFields(String label)
  {
    if (StringUtil.isEmpty(label))
    {
      return false;
    }

    char delimiter = _authority.getConfigurationManager().getDelimiter();
    // Pattern.quote makes the delimiter literal, so a '|' or '.' delimiter splits correctly. split
    // also drops trailing empty fields, so 'course_key|std_sub_doc_key|' still gives two fields.
    String[] fields = label.split(Pattern.quote(String.valueOf(delimiter)));

    // Both fields must be known labels but may repeat or come in either order, e.g.
    // 'std_sub_doc_key|course_key' passes; labels are not trimmed.
    return (fields.length == 2 && validateHeaderLabel(fields[0]) && validateHeaderLabel(fields[1]));
  }
  
  /* (non-Javadoc)
   * @see blackboard.admin.snapshot.serialize.Parser#validateHeaderLabel(java.lang.String)
   */
  @Override
  protected boolean validateHeaderLabel(String label)
  {
    return COURSE_KEY.equals(label) || STD_SUB_DOC_KEY.equals(label);
  }
}
