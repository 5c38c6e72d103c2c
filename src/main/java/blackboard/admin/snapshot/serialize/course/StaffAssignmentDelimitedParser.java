/*
 * Parses delimited staff assignment lines on top of CourseDelimitedParser. The hooks here supply a
 * new StaffAssignment per line, the accepted labels and the position mapping, and
 * handleAttributeMapping stores each cell by its position. The position constants index the column
 * list, so the constants, the order of the list and the switch cases must stay in step.
 */
package blackboard.admin.snapshot.serialize.course;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.Membership;
import blackboard.admin.data.course.StaffAssignment;
import blackboard.base.BbEnum;
import blackboard.data.BbAttributes;
import blackboard.data.ValidationException;
import blackboard.data.course.CourseMembership;

import java.util.BitSet;
import java.util.LinkedList;

/**
 * Parses staff assignment feeds: one course membership a line, keyed by the course and person
 * batch uids. Labels and positions come from the membership column list alone.
 */
@Deprecated
public class StaffAssignmentDelimitedParser extends CourseDelimitedParser {

  /**
   * These values serve both as indexes into the column list and as the absolutePos cases in
   * handleAttributeMapping.
   */
  static final int COURSEBATCHUID_POS = 0;
  static final int PERSONBATCHUID_POS = 1;
  static final int ROLE_POS = 2;
  static final int STATUS_POS = 3;
  static final int DATASOURCEBATCHUID_POS = 4;

  /**
   * Order matters: index 0 is the course key and index 1 the person key, which the required-field
   * check reads by position.
   */
  static String _bbMbrDataColumnList[] = { "external_course_key", "external_person_key", "role",
                                           "row_status", "new_data_source_key" };

  protected IAdminObject getObjectInstance()
  {
    return new StaffAssignment();
  }

  protected String[] getBbListing()
  {
    return _bbMbrDataColumnList;
  }

  /**
   * Exact, case-sensitive match with no trimming, so a label with surrounding spaces is rejected.
   */
  protected boolean validateHeaderLabel(String line)
  {
    for (String element : _bbMbrDataColumnList) {
      if (element.equals(line)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Both keys must be among the labels.
   */
  protected boolean validateHeaderForRequiredFields(String header)
  {
    // Wrapping the header in the delimiter lets each label be matched whole. With "|", the header
    // "external_course_key|external_person_key|role" becomes
    // "|external_course_key|external_person_key|role|", which contains both keys, whereas
    // "external_course_key_x" would not match.
    String delimiter = String.valueOf(_authority.getConfigurationManager().getDelimiter());
    String labels = delimiter + header + delimiter;
    return labels.contains(delimiter + _bbMbrDataColumnList[COURSEBATCHUID_POS] + delimiter)
        && labels.contains(delimiter + _bbMbrDataColumnList[PERSONBATCHUID_POS] + delimiter);
  }

  protected void parameterMappingInitialization()
  {
    // The legacy mapping stays empty. The positions follow the column list in order, and the
    // overrides start with one clear bit per column.
    _legacyPosMapping = new LinkedList<String>();
    _posMapping = new LinkedList<String>();
    for (String element : _bbMbrDataColumnList) { _posMapping.addLast(element); }
    _overrides = new BitSet(_bbMbrDataColumnList.length);
  }

  protected void handleAttributeMapping(IAdminObject obj, int absolutePos, String tmp, boolean bIsDirty)
      throws ValidationException
  {
    // The cast relies on obj having come from getObjectInstance.
    Membership objToReturn = (Membership) obj;
    BbAttributes attribs = objToReturn.getBbAttributes();
    switch (absolutePos)
    {
      case COURSEBATCHUID_POS:
        // Both keys go through formatString with a limit of 256 before being stored.
        objToReturn.setParentBatchUid(formatString(bIsDirty, tmp, 256));
        objToReturn.setParentBatchUidDirty(bIsDirty);
        break;

      case PERSONBATCHUID_POS:
        // The person key is stored through setPersonBatchUid, and its dirty flag is kept as the
        // child batch uid flag.
        objToReturn.setPersonBatchUid(formatString(bIsDirty, tmp, 256));
        objToReturn.setChildBatchUidDirty(bIsDirty);
        break;

      case ROLE_POS:
        // An empty role or status cell returns early, leaving both the value and its dirty flag
        // untouched.
        if (isTagEmpty(tmp)) { return; }
        objToReturn.setRole((CourseMembership.Role) BbEnum.fromExternalString(tmp.trim(), CourseMembership.Role.class));
        attribs.getBbAttribute("Role").setIsDirty(bIsDirty);
        break;

      case STATUS_POS:
        if (isTagEmpty(tmp)) { return; }
        // Accepts a code or a name, so "2" and "disabled" both give DISABLED.
        objToReturn.setRowStatus(_conversionUtil.stringToRowStatus(tmp));
        attribs.getBbAttribute("RowStatus").setIsDirty(bIsDirty);
        break;

      case DATASOURCEBATCHUID_POS:
        objToReturn.setDataSourceBatchUid(formatString(bIsDirty, tmp, 256));
        attribs.getBbAttribute("DataSourceBatchUid").setIsDirty(bIsDirty);
        break;

      default:
        break;
    }
  }
}
