// Stand-in for the host platform's console wrapper: only the members that blackboard.admin calls.
package blackboard.util;

public class BbSystemWrapper
{
    public static void print(String s)
    {
        System.out.print(s);
    }

    public static void println(String s)
    {
        System.out.println(s);
    }
}
