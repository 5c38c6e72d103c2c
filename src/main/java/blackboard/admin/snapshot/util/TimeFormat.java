/*
 * Converts between date strings, Calendar objects and Timestamps. Parsing tries the strict
 * date-time pattern first and falls back to the date-only pattern, while formatting goes through
 * calendarToTimestamp and uses the date-only pattern by default.
 */
package blackboard.admin.snapshot.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeFormat
{
    private static final String IMS_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String IMS_DATE_FORMAT = "yyyy-MM-dd";
    
    public static final Calendar stringToCalendar(String szDate) {
    	
    	Calendar result = stringToCalendar(szDate,IMS_DATETIME_FORMAT);
    	// Input with no time part fails the date-time pattern, so it gets null here and is parsed
    	// again as a date only.
    	if (null == result)
    		result = stringToCalendar(szDate,IMS_DATE_FORMAT);
    	
    	return result;
    }
    
    public static final Calendar stringToCalendar(String strDate, String strFormat)
    {
        if (strDate == null)
            return null;
        SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
        // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling them
        // into the next year.
        sdf.setLenient(false);
        try
        {
            Calendar cal = new GregorianCalendar();
            cal.setTime(sdf.parse(strDate));
            return cal;
        }
        catch (Exception pe)
        {
            // Every parse failure becomes null, which the one-argument overload uses as its signal
            // to try the next pattern.
            return null;
        }
    }

    public static final String calendarToString(Calendar cal) {
        return calendarToString(cal, IMS_DATE_FORMAT);
    }

    public static final String calendarToString(Calendar cal, String strFormat) {
        Timestamp date = calendarToTimestamp(cal);
        
        if (date == null)
        {
            // A null calendar yields an empty string, not null.
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
        return sdf.format(date);
    }

    public static final Timestamp calendarToTimestamp(Calendar date)
    {
        if (date == null)
            return null;
        return new Timestamp(date.getTime().getTime());
    }
}
