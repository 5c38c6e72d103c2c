package blackboard.admin.snapshot.serialize.course;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.Enrollment;

/**
 * EnrollmentDelimitedParser
 * 
 * Parses enrollment feeds, which share their layout with staff assignments,
 * so this class extends StaffAssignmentDelimitedParser. 
 *   
 * 
 */
@Deprecated
public class EnrollmentDelimitedParser extends StaffAssignmentDelimitedParser {
	
    /**
     * Returns an instance of Enrollment 
     */
    protected IAdminObject getObjectInstance() {
        return new Enrollment();
    }


/**
     * getBbListing
     * 
     * Returns the same listing as a CourseSite object. 
    */
    protected String[] getBbListing(){  
        // Shares the course column list, so header validation accepts course labels.
        return _bbCrsDataColumnList;
    }
}
