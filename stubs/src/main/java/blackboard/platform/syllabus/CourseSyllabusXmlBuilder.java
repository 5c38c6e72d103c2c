// Stand-in for the host platform's syllabus XML reader and writer: only the members that blackboard.admin calls.
package blackboard.platform.syllabus;

import blackboard.base.FormattedText;
import blackboard.data.syllabus.CourseSyllabus;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * syllabus.xml: a root element "syllabus" with the elements description, learningObjectives and
 * requiredMaterials, each holding its text and the text's type in attribute "type".
 */
public class CourseSyllabusXmlBuilder
{
    public CourseSyllabus loadCourseSyllabus(File file) throws SAXException, IOException
    {
        Document doc;
        try
        {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        }
        catch (ParserConfigurationException e)
        {
            throw new SAXException(e);
        }
        CourseSyllabus syllabus = new CourseSyllabus();
        syllabus.setDescription(text(doc, "description"));
        syllabus.setLearningObjectives(text(doc, "learningObjectives"));
        syllabus.setRequiredMaterials(text(doc, "requiredMaterials"));
        return syllabus;
    }

    public void createXmlFile(CourseSyllabus syllabus, File file) throws SAXException, IOException
    {
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("syllabus");
            doc.appendChild(root);
            add(doc, "description", syllabus.getDescription());
            add(doc, "learningObjectives", syllabus.getLearningObjectives());
            add(doc, "requiredMaterials", syllabus.getRequiredMaterials());
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));
        }
        catch (ParserConfigurationException | TransformerException e)
        {
            throw new SAXException(e);
        }
    }

    private static FormattedText text(Document doc, String name)
    {
        NodeList nodes = doc.getElementsByTagName(name);
        if (nodes.getLength() == 0)
            return null;
        Element e = (Element) nodes.item(0);
        String type = e.getAttribute("type");
        return new FormattedText(e.getTextContent(), type.isEmpty() ? FormattedText.Type.HTML : FormattedText.Type.valueOf(type));
    }

    private static void add(Document doc, String name, FormattedText text)
    {
        if (text == null)
            return;
        Element e = doc.createElement(name);
        if (text.getType() != null)
            e.setAttribute("type", text.getType().name());
        e.setTextContent(text.getText());
        doc.getDocumentElement().appendChild(e);
    }
}
