package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.StaffAssignment;
import blackboard.admin.persist.course.StaffAssignmentLoader;
import blackboard.admin.persist.course.impl.soap.membership.ClientUtility;
import blackboard.admin.persist.course.impl.soap.membership.ServerUtility;
import blackboard.admin.persist.impl.AdminLoader;
import blackboard.base.BbList;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.soap.ServerResponse;

import java.util.List;

/**
 * Remote proxy for the StaffAssignmentLoader. The calls are wrapped up and sent
 * over SOAP, and the returned results are unmarshalled back into StaffAssignment
 * objects.
 */
@Deprecated
public class StaffAssignmentRemoteLoader extends AdminLoader implements StaffAssignmentLoader
{

  /*
   * (non-Javadoc)
   * 
   * @see
   * blackboard.admin.persist.course.StaffAssignmentLoader#load(java.lang.String,
   * java.lang.String)
   */
  public StaffAssignment load(String crsBatchUid, String personBatchUid) throws KeyNotFoundException, PersistenceException
  {
    ClientUtility req = new ClientUtility();
    req.load(crsBatchUid, personBatchUid,"StaffAssignmentLoader");
    // The "StaffAssignmentLoader" name passed with the keys selects the remote loader that serves
    // this request.
    ServerResponse response = this.executeSoapCall(req);
    // now unmarshall objects
    List<StaffAssignment> bList = (List<StaffAssignment>) ServerUtility.unMarshallObjects((String) response.getResults(),
        StaffAssignment.DATA_TYPE);
    // Only the first unmarshalled assignment is returned; an empty result list makes get(0) throw
    // IndexOutOfBoundsException rather than KeyNotFoundException.
    return bList.get(0);

  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * blackboard.admin.persist.course.StaffAssignmentLoader#load(blackboard.admin
   * .data.course.StaffAssignment)
   */
  public BbList<StaffAssignment> load(StaffAssignment template) throws PersistenceException
  {
    ClientUtility req = new ClientUtility();
    req.load(template);
    // The matching assignments come back as one serialized string that is unmarshalled and cast to
    // BbList.
    ServerResponse response = this.executeSoapCall(req);
    // now unmarshall objects
    return (BbList<StaffAssignment>) ServerUtility.unMarshallObjects((String) response.getResults(),
        StaffAssignment.DATA_TYPE);
  }

}
