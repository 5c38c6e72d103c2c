// Stand-in for the host platform's syllabus XML reader and writer: only the members that blackboard.admin calls.
package blackboard.platform.syllabus;

import blackboard.data.syllabus.CourseSyllabus;

import java.io.File;
import java.io.IOException;

import org.xml.sax.SAXException;

/** Plain: nothing is read from or written to the file. */
public class CourseSyllabusXmlBuilder
{
    public CourseSyllabus loadCourseSyllabus(File file) throws SAXException, IOException
    {
        return new CourseSyllabus();
    }

    public void createXmlFile(CourseSyllabus syllabus, File file) throws SAXException, IOException
    {
    }
}
