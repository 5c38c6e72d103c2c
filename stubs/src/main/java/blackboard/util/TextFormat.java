// Stand-in for the host platform's text helpers: only the members that blackboard.admin calls.
package blackboard.util;

public final class TextFormat
{
    private TextFormat()
    {
    }

    /** Trims s and cuts it to maxLength characters (-1: no limit); null stays null. */
    public static String trimString(String s, int maxLength)
    {
        if (s == null)
            return null;
        String t = s.trim();
        return maxLength >= 0 && t.length() > maxLength ? t.substring(0, maxLength) : t;
    }
}
