package blackboard.admin.snapshot.serialize.course;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.CourseSite;

/**
 * CourseSiteDelimitedParser
 * 
 * Course parsing  
 * 
 */
@Deprecated
public class CourseSiteDelimitedParser extends CourseDelimitedParser {
  
  /**
   * Returns a new CourseSite instance to be filled by the parser.
    * @return IAdminObject
   */
  protected IAdminObject getObjectInstance()
  {
    return new CourseSite();
  }

  /**
   * getBbListing
    * This method returns the Blackboard-learn data column list for courses. 
    */
    protected String[] getBbListing(){
      return _bbCrsDataColumnList;
    }


  /**
   * Accepts the header if any required label appears followed by a delimiter or the end of the
   * header; the first occurrence alone is tested, so a match inside a longer label that is not
   * followed by a delimiter fails.
   */
  protected boolean validateHeaderForRequiredFields(String header) {
      for (String element : _crsRequiredFieldList) {
        int pos = header.indexOf(element);
        int mrk = pos + element.length();
        if (pos > -1) {
          if ((mrk == header.length())
              || (header.charAt(mrk) == _authority.getConfigurationManager()
                  .getDelimiter())) {
            return Boolean.TRUE;
          }
        }
      }

    return Boolean.FALSE;
  }
}
