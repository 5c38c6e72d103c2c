package blackboard.admin.snapshot.authority;

import blackboard.admin.snapshot.serialize.IXmlHandler;

import java.util.Map;

/**
 * This interface is for those implementing Authority and
 * need to expose custom XML handlers.
 */
public interface XmlAuthority
{
    /**
     * Supplies custom XML handlers, each under a String key.
     */
    public void setCustomHandlers(Map<String, IXmlHandler> handlers);
}
