/*
 * Runs a disable or purge of a data source's admin objects as a background queue task, either for
 * the whole data source or for chosen entity types. createTask packs the mode, batch uid, entity
 * names and cutoff time into string properties on a QueueTask. execute later reads them back,
 * calls the DataSourceManager, sets _status and returns a bundle-prefixed message key.
 * getStatusDetail and getStatusSummary read the fields and status that execute fills in, so they
 * must be called after execute has run on the same instance.
 */
package blackboard.admin.persist.datasource.impl;

import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.persist.datasource.DataSourceManager;
import blackboard.admin.persist.datasource.DataSourceManager.EntityType;
import blackboard.admin.persist.datasource.DataSourceManagerFactory;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.queue.BaseQueuedOperation;
import blackboard.platform.queue.data.QueueTask;
import blackboard.util.BundleUtil;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

/**
 * Queued task that performs individual datasource snapshot operations (disable, purge) for one or more entities.
 */
public class DataSourceQueuedOperation extends BaseQueuedOperation
{
  /**
   * Used both as the queue task type in createTask and as the value of getTypeCode, which links
   * stored tasks back to this operation.
   */
  public static final String TYPE_CODE = "DataSourceQueuedOperation";

  /**
   * Operation mode- disable or purge.
   */
  public enum Mode
  {
    Disable, Purge
  }

  /**
   * Property keys that createTask writes and execute reads; both sides must use the same key for
   * an argument to get through.
   */
  private static final String PARAM_MODE = "mode";
  private static final String PARAM_DATA_SOURCE_BATCH_UID = "dataSourceBatchUid";
  private static final String PARAM_ENTITIES = "entities";
  private static final String PARAM_CUTOFF_DATE = "cutoffDate";

  /**
   * Filled in by execute from the task arguments; an empty _entities means all entities, and
   * _cutoffDate stays null when no cutoff was stored.
   */
  private Mode _mode;
  private String _batchUid;
  private List<EntityType> _entities;
  private Calendar _cutoffDate;
  private DataSource _dataSource;

  /**
   * Creates a task.
   *
   * @param mode operation to perform
   * @param dataSourceBatchUid datasource batch uid
   * @param entities entities to perform action on, may be null or empty (meaning all entities)
   * @param cutoffDate optional cutoff date
   * @return QueueTask instance
   */
  public static QueueTask createTask(Mode mode, String dataSourceBatchUid, List<EntityType> entities, Calendar cutoffDate)
  {
    // Mode and batch uid are required; entities and cutoff date are optional and are simply left
    // out of the properties when absent.
    if(mode == null || StringUtil.isEmpty(dataSourceBatchUid))
      throw new IllegalArgumentException("Invalid arguments specified: mode= " + mode + ", dataSourceBatchUid=" + dataSourceBatchUid);

    Properties props = new Properties();
    props.setProperty(PARAM_MODE, mode.name());
    props.setProperty(PARAM_DATA_SOURCE_BATCH_UID, dataSourceBatchUid);
    // Entities are stored as a comma-joined list of enum names, and a null or empty list leaves
    // the property unset, which execute reads as all entities. Example: [Person, Membership]
    // builds "Person,Membership,", and cutting one character gives "Person,Membership".
    if(entities != null && !entities.isEmpty())
    {
      StringBuilder entitiesStr = new StringBuilder();
      for(EntityType entity : entities)
      {
        entitiesStr.append(entity.name()).append(",");
      }
      entitiesStr.setLength(entitiesStr.length() - 1);
      props.setProperty(PARAM_ENTITIES, entitiesStr.toString());
    }
    if(cutoffDate != null)
    {
      // The cutoff is stored as epoch milliseconds, and execute rebuilds it with
      // Calendar.getInstance(), so only the instant carries over, not the original Calendar's
      // zone.
      props.setProperty(PARAM_CUTOFF_DATE, String.valueOf(cutoffDate.getTimeInMillis()));
    }

    QueueTask task = new QueueTask();
    task.setArguments(props);
    // The title joins the bundle name, a message key and the batch uid with pipes. Example:
    // Disable for batch uid X gives "snapshot|dsm.queued.operation.disable.title|X".
    task.setTitle("snapshot|dsm.queued.operation." + (mode == Mode.Disable ? "disable" : "purge") + ".title|" +
        dataSourceBatchUid);
    task.setType(TYPE_CODE);
    // The initiating user is taken from the current context, so the task must be created while a
    // user context is available.
    task.setInitiatorUserId(ContextManagerFactory.getInstance().getContext().getUserId());
    return task;
  }

  @Override
  public String getTypeCode()
  {
    return TYPE_CODE;
  }

  @Override
  public String execute()
  {
    final Properties arguments = _task.getArgumentsAsProperties();
    // Mode.valueOf and EntityType.valueOf run before the try block, so a stored name that matches
    // no constant throws out of execute instead of leading to the failure result.
    _mode = Mode.valueOf(arguments.getProperty(PARAM_MODE));
    _batchUid = arguments.getProperty(PARAM_DATA_SOURCE_BATCH_UID);
    String entitiesStr = arguments.getProperty(PARAM_ENTITIES);
    _entities = new ArrayList<EntityType>();
    if(StringUtil.notEmpty(entitiesStr))
    {
      String [] parts = entitiesStr.split(",");
      for(String part : parts)
      {
        _entities.add(EntityType.valueOf(part));
      }
    }
    String cutoffStr = arguments.getProperty(PARAM_CUTOFF_DATE);
    if(StringUtil.notEmpty(cutoffStr))
    {
      _cutoffDate = Calendar.getInstance();
      _cutoffDate.setTimeInMillis(Long.parseLong(cutoffStr));
    }

    String result;
    final DataSourceManager dsm = DataSourceManagerFactory.getInstance();
    try
    {
      // The DataSource is loaded before any disable or purge so that getStatusDetail can show its
      // description; an exception from this load skips the operation and goes to the catch.
      _dataSource = dsm.loadByBatchUid(_batchUid);
      if(_entities.isEmpty())
      {
        if(_mode == Mode.Disable)
        {
          dsm.disableAll(_batchUid, _cutoffDate);
          result = "dsm.queued.operation.disable.all.success";
        }
        else
        {
          dsm.purgeAll(_batchUid, _cutoffDate);
          result = "dsm.queued.operation.purge.all.success";
        }
      }
      else
      {
        // Entities are handled one at a time in stored order; if one fails, those already handled
        // stay done and the whole task is marked COMPLETE_ERRORS.
        for(EntityType entity : _entities)
        {
          if(_mode == Mode.Disable)
          {
            dsm.disableEntity(_batchUid, entity, _cutoffDate);
          }
          else
          {
            dsm.purgeEntity(_batchUid, entity, _cutoffDate);
          }
        }
        result = _mode == Mode.Disable ? "dsm.queued.operation.disable.entities.success" : "dsm.queued.operation.purge.entities.success";
      }
      _status = QueueTask.Status.COMPLETE;
    }
    catch(Exception e)
    {
      // Every exception is logged and reduced to the general failure key; the status records the
      // error for getStatusDetail and getStatusSummary.
      LogServiceFactory.getInstance().logError("Error executing DataSourceQueuedOperation.", e);
      result = "dsm.general.failure";
      _status = QueueTask.Status.COMPLETE_ERRORS;
    }

    // The bundle name "snapshot" and a pipe are put before the key, in the same form as the task
    // title.
    return "snapshot|" + result;
  }

  @Override
  public String getDisplayName()
  {
    return BundleUtil.getMessage("snapshot", "dsm.queued.operation.type");
  }

  @Override
  public String getStatusDetail(String strLocale)
  {
    // On success, each message gets the batch uid and the data source description as arguments;
    // any other status gives only the general failure message.
    if (_status == QueueTask.Status.COMPLETE) {
      String[] args = { _batchUid, _dataSource.getDescription() };

      if (_entities.isEmpty()) {
        return buildString(strLocale, "snapshot", "dsm." + (_mode == Mode.Disable ? "disable" : "purge") + "all.success", args);
      }

      // One localized line is built per entity, in the order execute processed them, and each line
      // ends with a newline.
      StringBuilder results = new StringBuilder();
      for (EntityType entity : _entities) {
        String msgKeyEntity = "";
        // Maps each entity type to the part of the message key that names it. Example: Disable
        // with CourseOrg gives "dsm.disablegroup.success". A type not listed keeps the empty
        // fragment.
        switch (entity) {
        case CourseCategory:
          msgKeyEntity = "category";
          break;
        case CourseCategoryMembership:
          msgKeyEntity = "categorymembership";
          break;
        case CourseCourse:
          msgKeyEntity = "crosslistassociation";
          break;
        case CourseOrg:
          msgKeyEntity = "group";
          break;
        case InstitutionRoleMembership:
          msgKeyEntity = "portalrolemembership";
          break;
        case Membership:
          msgKeyEntity = "membership";
          break;
        case ObserverAssociation:
          msgKeyEntity = "observerassociation";
          break;
        case OrganizationCategory:
          msgKeyEntity = "orgcategory";
          break;
        case OrganizationCategoryMembership:
          msgKeyEntity = "orgcategorymembership";
          break;
        case Person:
          msgKeyEntity = "person";
        }

        results.append(buildString(strLocale, "snapshot", "dsm." + (_mode == Mode.Disable ? "disable" : "purge") + msgKeyEntity + ".success", args)).append(
            "\n");
      }
      return results.toString();
    }
    else
    {
      return buildString(strLocale, "snapshot", "dsm.general.failure");
    }
  }

  @Override
  public String getStatusSummary(String strLocale)
  {
    // The summary has only the batch uid as its argument and picks the success or failure subject
    // by the status that execute set.
    String[] args = { _batchUid };
    if(_status == QueueTask.Status.COMPLETE)
    {
      return buildString(strLocale, "snapshot", "dsm.queued.operation.email.subject.success", args);
    }
    else
    {
      return buildString(strLocale, "snapshot", "dsm.queued.operation.email.subject.failure", args);
    }
  }
}
