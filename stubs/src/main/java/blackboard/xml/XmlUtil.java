// Stand-in for the host platform's XML helper: only the members that blackboard.admin calls.
package blackboard.xml;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlUtil
{
    public static Document buildDocument() throws ParserConfigurationException
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    public static String createEncodedStringFromDoc(Document doc, boolean withDeclaration, String encoding)
        throws TransformerException
    {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, encoding);
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, withDeclaration ? "no" : "yes");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(w));
        return w.toString();
    }

    /** Appends a child element named name holding value as text (none for null) and returns it. */
    public static Element buildChildElement(Document doc, Element parent, String name, String value)
    {
        Element e = doc.createElement(name);
        if (value != null)
        {
            e.appendChild(doc.createTextNode(value));
        }
        parent.appendChild(e);
        return e;
    }

    /** Text of the first direct child element named name, or null if there is none. */
    public static String getElementValue(Element parent, String name)
    {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && name.equals(n.getNodeName()))
            {
                return n.getTextContent();
            }
        }
        return null;
    }

    /** Empty or null text gives 0. */
    public static int parseInteger(String s)
    {
        return isBlank(s) ? 0 : Integer.parseInt(s.trim());
    }

    public static long parseLong(String s)
    {
        return isBlank(s) ? 0L : Long.parseLong(s.trim());
    }

    public static float parseFloat(String s)
    {
        return isBlank(s) ? 0f : Float.parseFloat(s.trim());
    }

    private static boolean isBlank(String s)
    {
        return s == null || s.trim().length() == 0;
    }
}
