/*
 * Carries out organization category persistence over SOAP. Each operation fills a new
 * ClientUtility request, sends it through the inherited executeSoapCall, and turns the
 * ServerResponse into a return value or into ids written back onto the objects passed in. The
 * session overloads take the id returned by createSession, and closeSession ends that session. The
 * single-object save, insert and update call validate() before building any request. Failed calls
 * are handed to a checkForKeyNotFoundException or checkForConstraintViolationException helper, and
 * the original exception is rethrown if that helper returns.
 */
package blackboard.admin.persist.category.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.category.OrganizationCategory;
import blackboard.admin.persist.category.OrganizationCategoryPersister;
import blackboard.admin.persist.category.impl.soap.admincategory.ClientUtility;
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

@Deprecated
public class OrganizationCategoryRemotePersister extends AdminPersister implements OrganizationCategoryPersister
{

  @Override
  public String createSession(String dataSourceBatchUid) throws PersistenceException
  {

    ClientUtility req = new ClientUtility();
    // The "OrganizationCategoryPersister" string tells the server which persister to open the
    // session for.
    req.createSession(dataSourceBatchUid, "OrganizationCategoryPersister");
    
    ServerResponse response = executeSoapCall(req);
    // The results are cast to String and used as the session id for save(obj, sessionId) and
    // closeSession.
    return (String) response.getResults();

  }

  @Override
  public void createSession(String dataSourceBatchUid, String sessionId) throws PersistenceException
  {

    ClientUtility req = new ClientUtility();
    // This overload sends a session id chosen by the caller, so the response is not read.
    req.createSession(dataSourceBatchUid, "OrganizationCategoryPersister", sessionId);
    
    executeSoapCall(req);

  }

  @Override
  public void closeSession(String strSessionId) throws PersistenceException, KeyNotFoundException
  {

    ClientUtility req = new ClientUtility();
    req.closeSession(strSessionId, "OrganizationCategoryPersister");
    
    try
    {
      executeSoapCall(req);
    }
    catch (PersistenceException pe)
    {
      // The helper gets the first chance to report a missing key. Any other failure reaches the
      // rethrow below unchanged.
      checkForKeyNotFoundException(pe);
      throw pe;
    }

  }

  @Override
  public void save(IAdminObject obj, String strSessionId) throws PersistenceException, KeyNotFoundException,
      ValidationException
  {

    try
    {
      // A non-OrganizationCategory argument fails this cast with ClassCastException. The typed
      // overload does the validation and the id write-back.
      save((OrganizationCategory) obj, strSessionId);
    }
    catch (PersistenceException pe)
    {
      checkForKeyNotFoundException(pe);
      throw pe;
    }
  }

  @Override
  public Results save(List<OrganizationCategory> objList, String strSessionId) throws PersistenceException
  {

    ClientUtility req = new ClientUtility();
    req.save(objList, strSessionId);
    
    ServerResponse response = executeSoapCall(req);
    // The list, the response and the key "admincategory.id.list" go to resolveInternalId. It
    // writes ids back onto the saved objects and builds the Results that is returned.
    return resolveInternalId(objList, response, "admincategory.id.list");

  }

  @Override
  public Results remove(List<OrganizationCategory> objList) throws PersistenceException
  {

    ClientUtility req = new ClientUtility();
    req.remove(objList);
    
    ServerResponse response = executeSoapCall(req);

    // Removal returns no ids to resolve. The results arrive as a serialized string, which
    // ObjectSerializer turns back into a Results.
    return (Results) ObjectSerializer.deSerializeObject((String) response.getResults());

  }

  @Override
  public void save(OrganizationCategory objToSave, String strSessionId) throws PersistenceException,
      ValidationException
  {

    // Validating first means an invalid object throws ValidationException before any remote call
    // is made.
    objToSave.validate();

    ClientUtility req = new ClientUtility();
    req.save(objToSave, strSessionId);
    
    ServerResponse response = executeSoapCall(req);

    // Reflect the new Ids in the objToSave object
    List<OrganizationCategory> bList = new ArrayList<OrganizationCategory>();
    // The single object is wrapped in a list so it goes through the same list-based id write-back
    // as batch save. The Results produced here is discarded.
    bList.add(objToSave);
    resolveInternalId(bList, response, "admincategory.id.list");

  }

  @Override
  public void insert(OrganizationCategory objToSave) throws PersistenceException, ConstraintViolationException,
      ValidationException
  {

    objToSave.validate();

    ClientUtility req = new ClientUtility();
    req.insert(objToSave);

    ServerResponse response = null;
    try
    {
      response = executeSoapCall(req);
    }
    catch (PersistenceException pe)
    {
      // Insert checks failures for a constraint violation, not for a missing key as update and
      // remove do.
      checkForConstraintViolationException(pe);
      throw pe;
    }

    // This overload of resolveInternalId copies the id from the response onto objToSave.
    resolveInternalId(objToSave, response);
  }

  @Override
  public void save(OrganizationCategory objToSave) throws PersistenceException, ValidationException
  {

    objToSave.validate();

    ClientUtility req = new ClientUtility();
    // This save without a session maps no exceptions, so any PersistenceException from the call
    // reaches the caller as thrown.
    req.save(objToSave);

    ServerResponse response = executeSoapCall(req);
    resolveInternalId(objToSave, response);
  }

  @Override
  public void update(OrganizationCategory objToSave) throws PersistenceException, KeyNotFoundException,
      ValidationException
  {

    objToSave.validate();

    ClientUtility req = new ClientUtility();
    req.update(objToSave);
    
    ServerResponse response = null;
    try
    {
      response = executeSoapCall(req);
    }
    catch (PersistenceException pe)
    {
      // Update maps a missing-key failure the same way remove and closeSession do.
      checkForKeyNotFoundException(pe);
      throw pe;
    }

    resolveInternalId(objToSave, response);
  }

  @Override
  public void remove(OrganizationCategory objToRemove) throws KeyNotFoundException, PersistenceException
  {

    ClientUtility req = new ClientUtility();
    req.remove(objToRemove);
    
    try
    {
      executeSoapCall(req);
    }
    catch (PersistenceException pe)
    {
      // A missing-key failure on removal is checked here before the original is rethrown.
      checkForKeyNotFoundException(pe);
      throw pe;
    }
  }

  @Override
  public void changeKey(OrganizationCategory objToSave, String newKey) throws PersistenceException, ValidationException,
      KeyNotFoundException
  {

    // The new key is set on the object before update sends it. If update fails, the object still
    // keeps the replacement batch uid.
    objToSave.setReplacementBatchUid(newKey);
    update(objToSave);

  }

}
