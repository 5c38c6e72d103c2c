// Stand-in for the host platform's nested exception: only the members that blackboard.admin calls.
package blackboard.base;

public class NestedException extends Exception
{
    private static final long serialVersionUID = 1L;

    public NestedException(String message)
    {
        super(message);
    }

    public NestedException(Throwable cause)
    {
        super(cause);
    }

    public NestedException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public String getFullMessageTrace()
    {
        StringBuilder sb = new StringBuilder();
        for (Throwable t = this; t != null; t = t.getCause())
            sb.append(sb.length() > 0 ? "\n" : "").append(t);
        return sb.toString();
    }
}
