// Stand-in for the host platform's string helpers: only the members that blackboard.admin calls.
package blackboard.util;

import blackboard.base.FormattedText;

import java.util.Collection;

public final class StringUtil
{
    private StringUtil()
    {
    }

    public static boolean isEmpty(String s)
    {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isEmpty(FormattedText text)
    {
        return text == null || isEmpty(text.getText());
    }

    public static boolean isEmpty(StringBuilder sb)
    {
        return sb == null || isEmpty(sb.toString());
    }

    public static boolean notEmpty(String s)
    {
        return !isEmpty(s);
    }

    public static boolean isEqual(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }

    public static String join(Collection<?> items, String separator)
    {
        StringBuilder sb = new StringBuilder();
        for (Object o : items)
            sb.append(sb.length() > 0 ? separator : "").append(o);
        return sb.toString();
    }

    public static String replace(String s, String from, String to)
    {
        return s == null || isEmpty(from) ? s : s.replace(from, to == null ? "" : to);
    }

    /** Cuts s so that s + postfix is at most maxLength characters. */
    public static String truncateAndAppend(int maxLength, String s, String postfix)
    {
        String p = postfix == null ? "" : postfix;
        int keep = Math.max(0, maxLength - p.length());
        return (s.length() > keep ? s.substring(0, keep) : s) + p;
    }
}
