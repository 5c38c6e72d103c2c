package blackboard.admin.data.user;

import blackboard.admin.data.FieldValidationUtility;
import blackboard.admin.data.IAdminObject;
import blackboard.admin.persist.user.ObserverAssociationLoader;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.ValidationException;
import blackboard.data.ValidationWarning;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.user.impl.BbObserverAssociation;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;

import java.text.MessageFormat;

/**
 * <p>
 * The observer-user association object is designed as a bbobject which
 * associates a user to an observer. The admin version adds the
 * attributes 1) Data source id 2) Observer BatchUID 3) User
 * BatchUID 4) Rowstatus 5) RecStatus
 * </p>
 * 
 * 
 */
@PublicAPI
public class ObserverAssociation extends BbObserverAssociation implements IAdminObject
  {
  /**
   * Fixed serial version so serialized forms stay compatible while the class changes.
   */
  private static final long serialVersionUID = 5528818091628223755L;

  public ObserverAssociation()
    {
    super();

    // replace the inherited row status attribute with the admin row status.
    _bbAttributes.removeBbAttribute("RowStatus");
    // Starts as UNSET_ID, not null, unlike the batch uid strings.
    _bbAttributes.setId("DataSourceId", Id.UNSET_ID);
    _bbAttributes.setString("ObserverBatchUid", null);
    _bbAttributes.setString("UserBatchUid", null);
    _bbAttributes.setString("DataSourceBatchUid", null);
    _bbAttributes.setBbEnum("RowStatus", RowStatus.DEFAULT);
    _bbAttributes.setBbEnum("RecStatus", RecStatus.DEFAULT);

    // Marks every default set above as clean, so a new object has no pending changes.
    _bbAttributes.reset();
    }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.data.IAdminObject#setDataSourceId(blackboard.persist.Id)
   */
  public void setDataSourceId(Id iDataSourceId)
    {
    _bbAttributes.setId("DataSourceId", iDataSourceId);
    // The id and the batch uid name the same data source; setting one clears the dirty flag on the
    // other so only the last value set counts.
    _bbAttributes.getBbAttribute("DataSourceBatchUid").setIsDirty(false);
    }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.data.IAdminObject#getDataSourceId()
   */
  public Id getDataSourceId()
    {
    return _bbAttributes.getSafeId("DataSourceId");
    }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.data.IAdminObject#getDataSourceBatchUid()
   */
  public String getDataSourceBatchUid()
    {
    return _bbAttributes.getSafeString("DataSourceBatchUid");
    }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.data.IAdminObject#setDataSourceBatchUid(java.lang.String)
   */
  public void setDataSourceBatchUid(String batchUid)
    {
    _bbAttributes.setString("DataSourceBatchUid", batchUid);
    _bbAttributes.getBbAttribute("DataSourceId").setIsDirty(false);
    }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.data.IAdminObject#getRecStatus()
   */
  public RecStatus getRecStatus()
    {
    return (RecStatus) _bbAttributes.getBbEnum("RecStatus");
    }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.data.IAdminObject#setRecStatus(blackboard.admin.data.IAdminObject$RecStatus)
   */
  public void setRecStatus(RecStatus eRecStatus)
    {
    _bbAttributes.setBbEnum("RecStatus", eRecStatus);
    }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.data.IAdminObject#getRowStatus()
   */
  public RowStatus getRowStatus()
    {
    return (RowStatus) _bbAttributes.getBbEnum("RowStatus");
    }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.data.IAdminObject#setRowStatus(blackboard.admin.data.IAdminObject$RowStatus)
   */
  public void setRowStatus(RowStatus eRowStatus)
    {
    _bbAttributes.setBbEnum("RowStatus", eRowStatus);
    }

  /**
   * Returns the observer BatchUid.
   * 
   * @return observer BatchUid
   */
  public String getObserverBatchUid()
    {
    return _bbAttributes.getSafeString("ObserverBatchUid");
    }

  /**
   * Sets the observer BatchUid.
   * 
   * @param batchUid
   *          observer BatchUid
   */
  public void setObserverBatchUid(String batchUid)
    {
    _bbAttributes.setString("ObserverBatchUid", batchUid);
    // Batch uid and ObserverId name the same observer; clearing the id's dirty flag leaves only
    // the batch uid marked as changed.
    _bbAttributes.getBbAttribute("ObserverId").setIsDirty(false);
    }

  @Override
  public void setObserverId(Id id)
    {
    super.setObserverId(id);
    // Setting the id clears the batch uid's dirty flag, the reverse of setObserverBatchUid.
    _bbAttributes.getBbAttribute("ObserverBatchUid").setIsDirty(false);
    }

  /**
   * Returns the user BatchUid.
   * 
   * @return user BatchUid
   */
  public String getUsersBatchUid()
    {
    return _bbAttributes.getSafeString("UserBatchUid");
    }

  /**
   * Sets the user BatchUid.
   * 
   * @param batchUid
   *          user BatchUid
   */
  public void setUsersBatchUid(String batchUid)
    {
    _bbAttributes.setString("UserBatchUid", batchUid);
    // Batch uid and UsersId name the same user; only the value set last stays dirty.
    _bbAttributes.getBbAttribute("UsersId").setIsDirty(false);
    }

  /**
   * Sets the user id.
   * 
   * @param id
   *          to set
   */
  @Override
  public void setUsersId(Id id)
    {
    super.setUsersId(id);
    // Setting the id clears the user batch uid's dirty flag, the reverse of setUsersBatchUid.
    _bbAttributes.getBbAttribute("UserBatchUid").setIsDirty(false);
    }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.data.IAdminObject#validate()
   */
  @Override
  public void validate() throws ValidationException
    {
    // initialize validator
    String cstr = ConfigurationManager.getGlobalLocaleExceptionMessage("data.validation.constraint");
    MessageFormat mf = new MessageFormat(ConfigurationManager.getGlobalLocaleExceptionMessage("data.validation.field"));
    ValidationException ve = new ValidationException();

    // check data source batch uid
    if (!FieldValidationUtility.isValidString(getDataSourceBatchUid(), true, 256))
      {
      Object[] args = { "DataSourceBatchUid" };
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));
      }

    // check for observer batch uid
    if (!FieldValidationUtility.isValidString(getObserverBatchUid(), false, 256))
      {
      Object[] args = { "ObserverBatchUid" };
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));
      }

    // check for user batch uid
    if (!FieldValidationUtility.isValidString(getUsersBatchUid(), false, 256))
      {
      Object[] args = { "UserBatchUid" };
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));
      }

    // check for observer and monitored user id being the same
    if (getUsersBatchUid().equals(getObserverBatchUid()))
      {
      String msg = getBundle().getString("error.observer.self");
      ve.addWarning(new ValidationWarning(msg, getUsersBatchUid()));
      }

    // check for duplicates
    try
      {
      ObserverAssociationLoader loader = ObserverAssociationLoader.Default.getInstance();
      // A successful load means the pair is already stored, which gives a duplicate warning; a
      // PersistenceException is taken to mean no such pair exists.
      loader.load(getObserverBatchUid(), getUsersBatchUid());
      String msg = getBundle().getString("error.observer.already.associated",
          new String[] { getUsersBatchUid(), getObserverBatchUid() });
      ve.addWarning(new ValidationWarning(msg, msg));
      }
    catch (PersistenceException pe)
      {
      // observer has not been associated to the user
      }

    // throw if any warnings were collected
    if (!ve.getWarnings().isEmpty())
      throw ve;
    }

  private BbResourceBundle getBundle()
    {
    // The error texts used by validate come from the "observer" resource bundle.
    return BundleManagerFactory.getInstance().getBundle("observer");
    }
  }
