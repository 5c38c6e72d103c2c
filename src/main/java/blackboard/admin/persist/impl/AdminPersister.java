package blackboard.admin.persist.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.persist.impl.soap.IClientUtility;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.impl.RemoteResults;
import blackboard.admin.snapshot.util.ConversionUtility;
import blackboard.base.AppVersion;
import blackboard.base.NestedException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.platform.LicenseComponent;
import blackboard.platform.LicenseManagerFactory;
import blackboard.platform.RuntimeBbServiceException;
import blackboard.platform.soap.ServerResponse;
import blackboard.platform.soap.service.BbSoapClientService;
import blackboard.platform.soap.service.BbSoapClientServiceFactory;
import blackboard.util.ObjectSerializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract superclass for Snapshot data persistence.  This class handles the SOAP
 * calls and the resolution of the internal ids they return.
 * @deprecated
 */
@Deprecated
@SuppressWarnings("deprecation")
public abstract class AdminPersister implements Persister 
{
  protected static final String DOES_NOT_EXIST     = "does not exist";
  protected static final String CONSTRAINT_VIOLATION = "ConstraintViolationException";
  protected static final String KEYNOTFOUND_VIOLATION = "KeyNotFoundException";
  
  protected BbPersistenceManager  _pm         = null;
  protected AppVersion            _appVersion = null;
  protected ConversionUtility     _cvUtility;
  
  /**
   * Setup persistence manager and Blackboard API version
   * 
   * @param pm
   * @param appVersion
   */
  public void init(BbPersistenceManager pm, AppVersion appVersion) 
  {
    _pm = pm;
    _appVersion = appVersion;
    
    // A failed licence check is ignored unless the integration APIs are licensed, so init finishes
    // for unlicensed installs.
    try
    {
    	checkApiLicensing();
    }
    catch(RuntimeBbServiceException exc)
    {
      // rethrow only when the integration APIs are licensed
      if(LicenseManagerFactory.getInstance().isLicensed(LicenseComponent.INTEGRATION_APIS))
      {
        throw exc;
      }
    }
    
    _cvUtility = new ConversionUtility();
  }
  
  /**
   * Get Blackboard API application version
   * 
   * @return Version
   */
  public AppVersion getAppVersion() 
  {
    return _appVersion;
  }
  
  /**
   * Verifies Blackboard API license
   * 
   */
   protected void checkApiLicensing()
   {
     LicenseManagerFactory.getInstance().
                            runtimeAssertIsLicensed(LicenseComponent.INTEGRATION_APIS);
   }
  
  /**
   * Executes a SOAP call
   * 
   * @param request		The ClientUtility subclass which contains our request
   * 
   * @return ServerResponse		The ServerResponse object containing the results of our request
   * 
   * @throws PersistenceException
   */
  protected ServerResponse executeSoapCall(IClientUtility request) 
  	throws PersistenceException
  {
  	BbSoapClientService service = BbSoapClientServiceFactory.getInstance();
    
    ServerResponse response = null;
    try
    {
      response = service.processRequest(null, request);
    }
    catch(NestedException ne)
    {
      String message = ne.getFullMessageTrace();
      
      // The check is a substring match on the full trace, so any nested message containing "does
      // not exist" becomes a KeyNotFoundException.
      if ( message.contains( DOES_NOT_EXIST))
      {
        throw new KeyNotFoundException( message, ne);
      }
      
      throw new PersistenceException( message, ne);
    }
    catch(Exception exc)
    {
      throw new PersistenceException(exc.getMessage(), exc);
    }
    
    return response;
  }
  
  /**
   * Checks for a constraint violation
   * 
   * @param exc
   *      The PersistenceException which we're checking
   *      
   * @throws ConstraintViolationException
   * 
   * @return void
   */
  protected void checkForConstraintViolationException(PersistenceException exc)
    throws ConstraintViolationException
  {
    // Both checks match on the text of the message; a null message would fail with a
    // NullPointerException.
    String message = exc.getMessage();
    
    if ( message.contains( CONSTRAINT_VIOLATION))
    	throw new ConstraintViolationException( CONSTRAINT_VIOLATION, message);
  }
  
  /**
   * Checks for a key not found error
   * 
   * @param exc
   *      The PersistenceException which we're checking
   *      
   * @throws KeyNotFoundException
   * 
   * @return void
   */
  protected void checkForKeyNotFoundException(PersistenceException exc)
    throws KeyNotFoundException
  {
    String message = exc.getMessage();
    
    if ( message.contains( KEYNOTFOUND_VIOLATION))
    	throw new KeyNotFoundException(message);
  }
  
  /**
   * Resolves a list of internal IDs at once
   * 
   * @param objList			The list of objects which we want to resolve their IDs
   * @param response		The ServerResponse object
   * @param idList			The list of IDs
   * 
   * @return Results		The results from our SOAP call
   */
  protected Results resolveInternalId(List<?> objList, ServerResponse response, String idList)
    throws PersistenceException
  {
    // The results are expected as a serialized string holding a RemoteResults; any other type
    // fails the cast.
    Object obj = response.getResults();
    if (obj == null)
      return(null);
    
    RemoteResults results = (RemoteResults) ObjectSerializer.
    																							deSerializeObject((String)obj);
    
    ArrayList<?> aList = (ArrayList<?>)results.getAttribute(idList);
    if (aList == null)
      return (results); // no ids returned
    
    // The ids are matched to objects by index, so objList must be at least as long as the id list
    // and in the same order.
    for (int cnt = 0; cnt < aList.size(); cnt++)
    {
      resolveInternalId((IAdminObject) objList.get(cnt), aList, cnt);
    }
    
    return(results);
  }
  
  /**
   * A simple objToUpdate setter
   * 
   * @param objToUpdate			The object which we want to update with our ID
   * @param response				The ServerResponse object
   * 
   * @return void
   */
  protected void resolveInternalId(IAdminObject objToUpdate, ServerResponse response)
    throws PersistenceException
  {
    Object  obj = response.getResults();
    if (obj == null)
      return;
    
    // A single-object response is deserialized as a list, and its first entry is the id used.
    resolveInternalId( objToUpdate, (ArrayList<?>)ObjectSerializer.
    																deSerializeObject((String)obj), 0);
  }
  
  /**
   * A simple objToUpdate setter
   * 
   * @param objToUpdate			The object which we want to update with our ID
   * @param aList						The list of IDs
   * @param pos							The position in the list of IDs of our ID
   * 
   * @return void
   */
  protected void resolveInternalId(IAdminObject objToUpdate, ArrayList<?> aList, int pos)
  	throws PersistenceException
  {
    if (aList == null || aList.isEmpty())
      return;
    
    String  idString = (String)aList.get(pos);
    // Ids that are empty or have no "_" are skipped and the object keeps its current id; for
    // example, "_12_1" is used, while "12" is ignored.
    if (idString.length() == 0 || !idString.contains("_"))
      return;
    
    objToUpdate.setId(_pm.generateId(objToUpdate.getDataType(), idString));
  }
}
