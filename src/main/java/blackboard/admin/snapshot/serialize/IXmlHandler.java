package blackboard.admin.snapshot.serialize;

import blackboard.admin.data.IAdminObject;

import org.w3c.dom.Element;

/**
 * Turns one record element of an XML feed into its admin object.
 */
public interface IXmlHandler
{
    /**
     * A thrown exception makes XmlParser log the element and skip it.
     */
    public IAdminObject handle(Element element) throws Exception;
}
