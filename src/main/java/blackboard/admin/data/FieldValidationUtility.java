package blackboard.admin.data;

import blackboard.data.ValidationException;
import blackboard.data.ValidationWarning;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static checks shared by the validate methods of the admin objects; each check reports a result
 * and changes nothing.
 */
public class FieldValidationUtility
{
  /**
   * Validate that the String is of valid length and whether it can be null or not.
   *
   * @param src    - String to validate
   * @param isNullable - true iff null is valid
   * @param max    - maximum length of String
   * @return true iff String is not null unless specified otherwise 
   * and does not exceed "max" chars
   */
  public static boolean isValidString( String src, boolean isNullable, int max)
  {
    // Null passes only when isNullable is true; length is not checked then.
    if (src == null)
    {
      // null not allowed
      if (!isNullable)
      {
        return false;
      }

      return true;
    }

    // empty not allowed
    if (!isNullable && src.length() == 0)
    {
      return false;
    }

    // exceeds max length allowed
    if (src.length() > max)
    {
      return false;
    }

    return true;
  }

  /**
   * Validate that the String does not contain invalid "pattern".
   *
   * @param src    - String to validate
   * @param pattern    - the regex character class to be matched
   * @return false if the String contains no match of the pattern
   * @throws ValidationException if the String contains a match of the pattern
   */

  public static boolean containsInvalidCharacters( String src, Pattern pattern)throws ValidationException{

    ValidationException ve = new ValidationException();
    // src must not be null, since the matcher is built directly from it.
    Matcher m = pattern.matcher(src);
    if ( m.find() )
    {
        // Only the first match is reported, for example "This field should not contain '<'".
        ve.addWarning( new ValidationWarning("Invalid value provided", "This field should not contain '"+m.group()+"'"));
    }
    if ( ve.getWarnings().size() > 0 )
    {
        throw ve;
    }
    else
    {
        // This method never returns true; a match is reported only through the exception.
        return false;
    }
}
  
  /**
   * Validate that the String is of null or empty
   *
   * @param src    - String to validate
   * @return true iff String is null or empty
   */
  public static boolean isEmptyString( String src)
  {
    if (null == src || src.equals(""))
    {
      return true;
    }
    else
     return false;
  }

  
  /**
   * Validate that the integer falls within range specified
   *
   * @param src                - Integer to validate
   * @param min                - minimum value Integer can be
   * @param max                - maximum value Integer can be
   * @return true iff Integer is in range [min, max]
   */
  public static boolean isValidInteger( int src, int min, int max)
  {
    // Both bounds are inclusive, so isValidInteger(5, 5, 5) is true.
    if ( src > max || src < min )
    {
      return false;
    }

    return true;
  }

  /**
   * Validate that the Integer falls within range specified
   *
   * @param src                - Integer to validate
   * @param min                - minimum value Integer can be
   * @param max                - maximum value Integer can be
   * @param bReq               - boolean that indicates whether or not this
   *                             field is required
   * @return true iff Integer is not null unless specified otherwise
   * and is in range [min, max]
   */
  public static boolean isValidInteger( Integer src, int min, int max, boolean bReq)
  {
    // A null value is valid only when the field is not required.
    if (src == null)
    {
      // we are valid iff we are not required...
      return !bReq;
    }

    if ( src.intValue() > max || src.intValue() < min )
    {
      return false;
    }

    return true;
  }

  /**
   * Validate that the Integer falls within the valid values
   *
   * @param src                - Integer to validate
   * @param validValues        - valid values int can be
   * @return true iff Integer is one of the valid values
   */
  public static boolean isValidInteger( int src, int[] validValues )
  {
    // An empty validValues array always gives false.
    for ( int validValue: validValues )
    {
      if (src == validValue)
      {
        return true;
      }
    }

    return false;
  }

  /**
  * Check the source String for non-ASCII values
  * @param value <code>String</code> The String to check
  * @return boolean true if the String contains only ASCII values
  */
  public static boolean isAscii( String value )
  {
    if (value == null || value.length() == 0)
    {
      return true;
    }

    for (int i = 0; i < value.length(); i++)
    {
      char thisChar = value.charAt(i);
      // Any char above 127 counts as non-ASCII; each UTF-16 unit is checked on its own.
      if (thisChar > 127)
      {
        return false;
      }
    }
    return true;
  }
}
