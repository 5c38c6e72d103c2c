// Stand-in for the host platform's SOAP server response: only the members that blackboard.admin calls.
package blackboard.platform.soap;

public class ServerResponse
{
    private final Object _results;

    public ServerResponse(Object results)
    {
        _results = results;
    }

    public Object getResults()
    {
        return _results;
    }
}
