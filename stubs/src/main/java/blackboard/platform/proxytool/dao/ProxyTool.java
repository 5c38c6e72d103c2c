// Stand-in for the host platform's proxy tool record: only the members that blackboard.admin calls.
package blackboard.platform.proxytool.dao;

import blackboard.persist.DataType;

public class ProxyTool
{
    public static final DataType DATA_TYPE = new DataType(ProxyTool.class);

    private String _baseurl;
    private String _ourGuid;

    public String getBaseurl()
    {
        return _baseurl;
    }

    public String getOurGuid()
    {
        return _ourGuid;
    }
}
