package blackboard.admin.snapshot.serialize.course;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.CourseSite;
import blackboard.admin.snapshot.serialize.Parser;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.StringUtil;

import java.util.BitSet;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * Parses minimal course site files holding only a course id and a batch uid.
 */
@Deprecated
public class IntegrationCourseSiteDelimitedParser extends Parser {

  // Constants
  static final String CONTROLLED_SETTINGS = "group.bb.controlled.fields";

  static String _bbDataColumnList[] = { "course_id", "batch_uid"};
  static String _requiredFieldList[] = { "course_id", "batch_uid"};
      
  /**
   * Left empty so this parser applies no license check.
   */
  public void checkApiLicensing()
  {
  }

  protected String[] getBbListing()
  {
    return _bbDataColumnList;
  }

  protected IAdminObject getObjectInstance()
  {
    return new CourseSite();
  }

  /**
   * ValidateHeaderLabel This method loops through the list of column label
   * headers and matches the list with what the parser knows about.
   * 
   * @param line
   *          String
   * @return boolean
   */
  protected boolean validateHeaderLabel(String line)
  {
    boolean bStatus = false;

    for (String element : _bbDataColumnList)
    {
      if (element.equals(line))
      {
        bStatus = true;
        break;
      }
    }

    return bStatus;
  }

  /**
   * HandleAttributeMapping Switch statement which handles the switch statements
   * required to configure each of the fields were going to bring over.
   * 
   * @param obj
   *          IAdminObject
   * @param absolutePos
   *          int
   * @param tmp
   *          String
   * @param bIsDirty
   *          boolean
   */
  protected void handleAttributeMapping(IAdminObject obj, int absolutePos, String tmp,
      boolean bIsDirty)
  {
    CourseSite objToReturn = (CourseSite) obj;
    switch(absolutePos)
    {
      case IntegrationCourseSitePosMap.COURSEID_POS:
                  objToReturn.setCourseSiteId(formatString(bIsDirty, tmp, -1));
                  break;
      
      case IntegrationCourseSitePosMap.BATCHUID_POS:
                  objToReturn.setBatchUid(formatString(bIsDirty, tmp, -1));
                  break;

      default:
                  break;
     }
  }

  /**
   * Passes when any required label occurs followed by the delimiter or at the end of the header;
   * only the first occurrence of each label is tested.
   */
  protected boolean validateHeaderForRequiredFields(String header)
  {
    for (String element : _requiredFieldList)
    {

      int pos = header.indexOf(element);
      int mrk = pos + element.length();
      if (pos > -1)
      {
        if (mrk == header.length())
        {
          return Boolean.TRUE;

        }
        if (header.charAt(mrk) == _authority.getConfigurationManager().getDelimiter())
        {
          return Boolean.TRUE;

        }
      }
    }

    return Boolean.FALSE;
  }

  /**
   * controlMaskInitialization
   * 
   * Reads the comma separated column names from the group.bb.controlled.fields
   * setting and marks the matching positions in the override mask.
   */
  protected void controlMaskInitialization()
  {
    String tmp = _authority.getConfigurationManager().getSetting(CONTROLLED_SETTINGS);
    
    if (StringUtil.isEmpty(tmp))
    {
      return;
    }

    StringTokenizer tkn = new StringTokenizer(tmp, ",");

    while (tkn.hasMoreElements())
    {
      String txt = (String) tkn.nextElement();

      // Mark the index in both the legacy and the current mapping;
      // names missing from a mapping are logged.
      try
      {
        // The legacy mapping is left empty here, so indexOf always returns -1 and this set always
        // throws and logs a warning.
        _overrides.set(getLegacyPositionMapping().indexOf(txt.toLowerCase().trim()));
      }
      catch (IndexOutOfBoundsException ioe)
      {
        LogServiceFactory.getInstance().logWarning("IndexOutOfBoundsException. txt is " + txt, ioe);
      }
      try
      {
        // Unlike the course parser, the current mapping is tried whether or not the legacy lookup
        // succeeded.
        _overrides.set(getPositionMapping().indexOf(txt.toLowerCase().trim()));
      }
      catch (IndexOutOfBoundsException io2)
      {
        LogServiceFactory.getInstance().logWarning("IndexOutOfBoundsException. the txt is " + txt, io2);
      }
    }
  }

  /**
   * InitializeColumnMap This method initializes the mapping variables for both
   * the legacy and the Blackboard learn related files, so the respective methods
   * in this class can more quickly process the imports.
   */
  protected void parameterMappingInitialization()
  {
    // The legacy mapping is created empty so lookups against it find nothing rather than failing
    // on null.
    _legacyPosMapping = new LinkedList<String>();
    _posMapping = new LinkedList<String>();

    for (String element : _bbDataColumnList)
    {
      _posMapping.addLast(element);
    }
    
    // Sized for the two columns of this file.
    _overrides = new BitSet(_bbDataColumnList.length);
  }
}
