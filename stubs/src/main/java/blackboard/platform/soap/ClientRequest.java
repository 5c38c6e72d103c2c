// Stand-in for the host platform's SOAP client request: only the members that blackboard.admin calls.
package blackboard.platform.soap;

import java.util.List;

public interface ClientRequest
{
    /** The URN of the service (a key of the registry section [soap]). */
    String getObjectNameSpace();

    String getMethodName();

    List<String> getArguments();
}
