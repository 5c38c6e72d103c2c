/*
 * Sends staff assignment writes to a remote server over SOAP. Each method builds a ClientUtility
 * request that names the operation, sends it through the inherited executeSoapCall, and reads the
 * ServerResponse in one of three ways: as a session id string, as a serialized Results object, or
 * as internal ids that resolveInternalId sets back onto the saved objects. Session-based saves and
 * closeSession take the id that createSession returns. A failed call arrives as a
 * PersistenceException, which the inherited check helpers inspect before the original exception is
 * rethrown.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.StaffAssignment;
import blackboard.admin.persist.course.StaffAssignmentPersister;
import blackboard.admin.persist.course.impl.soap.membership.ClientUtility;
import blackboard.admin.persist.impl.AdminPersister;
import blackboard.admin.snapshot.persist.Results;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.soap.ServerResponse;
import blackboard.util.ObjectSerializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote proxy for the StaffAssignmentPersister. The calls are wrapped up and
 * sent over SOAP, and the returned ids are resolved back onto the saved objects.
 */
@Deprecated
public class StaffAssignmentRemotePersister extends AdminPersister implements StaffAssignmentPersister
{

  public String createSession(String dataSourceBatchUid) throws PersistenceException
  {
    ClientUtility req = new ClientUtility();
    // The persister name tells the remote side which persister opens the session; the server
    // creates the session id and returns it as the result string.
    req.createSession(dataSourceBatchUid, "StaffAssignmentPersister");
    ServerResponse response = this.executeSoapCall(req);
    return (String) response.getResults();
  }

  public void createSession(String dataSourceBatchUid, String sessionId) throws PersistenceException
  {
    ClientUtility req = new ClientUtility();
    // The caller supplies the session id here, so the response carries nothing the method needs
    // and is discarded.
    req.createSession(dataSourceBatchUid, "StaffAssignmentPersister", sessionId);
    executeSoapCall(req);
  }
  
  public void closeSession(String strSessionId) throws PersistenceException, KeyNotFoundException
  {
    ClientUtility req = new ClientUtility();
    req.closeSession(strSessionId, "StaffAssignmentPersister");
    try
    {
      executeSoapCall(req);
    }
    catch (PersistenceException pe)
    {
      // This gives checkForKeyNotFoundException the chance to raise a more specific
      // KeyNotFoundException, for example for an unknown session id; if it does not, the original
      // exception is rethrown on the next line.
      checkForKeyNotFoundException(pe);
      throw pe;
    }
  }
  
  public void save(IAdminObject obj, String strSessionId) throws PersistenceException, KeyNotFoundException, ValidationException {
    try {
      // The cast means only StaffAssignment objects are accepted; any other IAdminObject fails
      // with ClassCastException before a request is sent.
      this.save((StaffAssignment)obj,strSessionId);
    }
    catch (PersistenceException pe)
    {
      checkForKeyNotFoundException(pe);
      throw pe;
    }
  }

  public Results save(List<StaffAssignment> objList, String strSessionId) throws PersistenceException
  {
    ClientUtility req = new ClientUtility();
    req.save(objList, strSessionId);
    ServerResponse response = this.executeSoapCall(req);
    // The ids come from the response's "membership.id.list" entry and are set onto the objects in
    // objList.
    return resolveInternalId(objList, response, "membership.id.list");
  }
  
  public Results remove(List<StaffAssignment> objList) throws PersistenceException
  {
    ClientUtility req = new ClientUtility();
    req.remove(objList);
    ServerResponse response = this.executeSoapCall(req);
    // The server returns the Results of the bulk remove as a serialized string, which is
    // deserialized directly rather than mapped onto ids.
    return (Results) ObjectSerializer.deSerializeObject((String) response.getResults());
  }

  /* (non-Javadoc)
   * @see blackboard.admin.persist.course.StaffAssignmentPersister#save(blackboard.admin.data.course.StaffAssignment)
   */
  
  public void save(StaffAssignment objToSave) throws PersistenceException, ConstraintViolationException, ValidationException
  {
    // Validation runs first, so an invalid object throws ValidationException before any request
    // goes out.
    objToSave.validate();
    ClientUtility req = new ClientUtility();
    req.save(objToSave);
    // The response is set to null up front because the only assignment happens inside the try
    // block.
    ServerResponse response = null;
     try{
      response = this.executeSoapCall(req);
    }
    catch (PersistenceException pe)
    {
      // The exception may be turned into a ConstraintViolationException; otherwise the original
      // PersistenceException is rethrown.
      checkForConstraintViolationException(pe);
      throw pe;
    }
    resolveInternalId(objToSave, response);
  }

  public void save(StaffAssignment objToSave, String strSessionId) throws PersistenceException, ValidationException
  {
    objToSave.validate();
    ClientUtility req = new ClientUtility();
    req.save(objToSave, strSessionId);
    ServerResponse response = this.executeSoapCall(req);
    // The single object is wrapped in a one-element list so it can reuse the list form of
    // resolveInternalId with the same "membership.id.list" key as the bulk save.
    List<StaffAssignment> bList = new ArrayList<StaffAssignment>();
    bList.add(objToSave);
    resolveInternalId(bList, response, "membership.id.list");
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * blackboard.admin.persist.course.StaffAssignmentPersister#insert(blackboard
   * .admin.data.course.StaffAssignment)
   */
  
  public void insert(StaffAssignment objToSave) throws PersistenceException, ConstraintViolationException,
      ValidationException
  {
    objToSave.validate();
    ClientUtility req = new ClientUtility();
    req.insert(objToSave);
    ServerResponse response = null;
     try{
      response = this.executeSoapCall(req);
    }
    catch (PersistenceException pe)
    {
      checkForConstraintViolationException(pe);
      throw pe;
    }
    resolveInternalId(objToSave, response);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * blackboard.admin.persist.course.StaffAssignmentPersister#update(blackboard
   * .admin.data.course.StaffAssignment)
   */
  
  public void update(StaffAssignment objToSave) throws PersistenceException, ConstraintViolationException,
      KeyNotFoundException, ValidationException
  {
    objToSave.validate();
    ClientUtility req = new ClientUtility();
    req.update(objToSave);
    ServerResponse response = null;
    try
    {
      response = this.executeSoapCall(req);
    }
    catch (PersistenceException pe)
    {
      // Constraint violations are checked before a missing key, so if both checks could match, the
      // constraint violation wins.
      checkForConstraintViolationException(pe);
      checkForKeyNotFoundException(pe);
      throw pe;
    }
    resolveInternalId(objToSave, response);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * blackboard.admin.persist.course.StaffAssignmentPersister#remove(blackboard.
   * admin.data.course.StaffAssignment)
   */
  
  public void remove(StaffAssignment objToRemove) throws KeyNotFoundException, PersistenceException
  {
    ClientUtility req = new ClientUtility();
    req.remove(objToRemove);
    try
    {
      // The response is ignored because a remove has no ids to resolve back onto the object.
      executeSoapCall(req);
    }
    catch (PersistenceException pe)
    {
      checkForKeyNotFoundException(pe);
      throw pe;
    }
  }

}
