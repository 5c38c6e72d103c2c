package blackboard.admin.snapshot.util;

import blackboard.admin.data.IAdminObject.RowStatus;
import blackboard.admin.snapshot.persist.Results;
import blackboard.base.BbEnum;
import blackboard.data.course.Course;

import java.util.Calendar;
import java.util.Locale;

/**
 * Converts snapshot text and flags to record values. Row status codes are those of
 * persist/impl/mapping/AdminObjectDbMap: ENABLED 0, SOFT_DELETE 1, DISABLED 2, DELETE_PENDING 3,
 * COPY_PENDING 4.
 */
public class ConversionUtility
{
  /**
   * The array index is the stored code, so this order must match the codes above; rowStatusToInt
   * and intToRowStatus both rely on it, e.g. DISABLED is 2 both ways.
   */
  private static final RowStatus[] ROW_STATUS_CODES = { RowStatus.ENABLED, RowStatus.SOFT_DELETE,
      RowStatus.DISABLED, RowStatus.DELETE_PENDING, RowStatus.COPY_PENDING };

  /**
   * "Y", "YES", "TRUE" and "1" (any case, trimmed) are true; anything else, null included, is false.
   */
  public static boolean getBoolean(String value)
  {
    if (value == null)
    {
      return false;
    }
    // Locale.ROOT keeps the upper-casing independent of the default locale.
    String v = value.trim().toUpperCase(Locale.ROOT);
    return v.equals("Y") || v.equals("YES") || v.equals("TRUE") || v.equals("1");
  }

  public static int booleanToInt(boolean value)
  {
    return value ? 1 : 0;
  }

  public static int rowStatusToInt(RowStatus status)
  {
    for (int i = 0; i < ROW_STATUS_CODES.length; i++)
    {
      if (ROW_STATUS_CODES[i] == status)
      {
        return i;
      }
    }
    // A null or unlisted status throws instead of getting a code.
    throw new IllegalArgumentException("Unknown row status " + status);
  }

  public RowStatus intToRowStatus(int code)
  {
    // For example, -1 or 5 throws; only 0 to 4 map through the array.
    if (code < 0 || code >= ROW_STATUS_CODES.length)
    {
      throw new IllegalArgumentException("Unknown row status code " + code);
    }
    return ROW_STATUS_CODES[code];
  }

  /**
   * Adds the errors of one result set to another.
   */
  public static void mergeResults(Results from, Results into)
  {
    // A null source adds nothing; a null target with a non-null source throws
    // NullPointerException.
    if (from != null)
    {
      into.addAllResults(from);
    }
  }

  /**
   * Reads an IMS date ("yyyy-MM-dd'T'HH:mm:ss" or "yyyy-MM-dd"); anything else gives null.
   */
  public Calendar stringToCalendar(String value)
  {
    // Null is passed on as null rather than trimmed.
    return TimeFormat.stringToCalendar(value == null ? null : value.trim());
  }

  /**
   * A row status by code ("0".."4") or by name ("ENABLED", "disabled", ...).
   */
  public RowStatus stringToRowStatus(String value)
  {
    // A null value throws NullPointerException here.
    String v = value.trim();
    // A leading digit takes the code path: "2" gives DISABLED, "12" throws
    // IllegalArgumentException and "3x" throws NumberFormatException. An empty string goes to the
    // name lookup.
    if (!v.isEmpty() && Character.isDigit(v.charAt(0)))
    {
      return intToRowStatus(Integer.parseInt(v));
    }
    return RowStatus.fromExternalString(v.toUpperCase(Locale.ROOT));
  }

  public Course.Enrollment stringToEnrollment(String value)
  {
    return (Course.Enrollment)byName(value, Course.Enrollment.class);
  }

  public Course.Duration stringToDuration(String value)
  {
    return (Course.Duration)byName(value, Course.Duration.class);
  }

  public Course.Pace stringToPace(String value)
  {
    return (Course.Pace)byName(value, Course.Pace.class);
  }

  public Course.ServiceLevel stringToServiceLevel(String value)
  {
    return (Course.ServiceLevel)byName(value, Course.ServiceLevel.class);
  }

  /**
   * The value named (any case, trimmed); an unknown name throws IllegalArgumentException.
   */
  private static BbEnum byName(String value, Class<? extends BbEnum> type)
  {
    return BbEnum.fromExternalString(value.trim().toUpperCase(Locale.ROOT), type);
  }
}
