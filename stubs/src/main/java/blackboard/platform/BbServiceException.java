// Stand-in for the host platform's service exception: only the members that blackboard.admin calls.
package blackboard.platform;

import blackboard.base.NestedException;

public class BbServiceException extends NestedException
{
    private static final long serialVersionUID = 1L;

    public BbServiceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
