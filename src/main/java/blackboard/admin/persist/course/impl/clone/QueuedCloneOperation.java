package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.CourseSitePersister;
import blackboard.data.ValidationException;
import blackboard.data.course.Course;
import blackboard.data.course.convert.UltraConversionManager;
import blackboard.data.course.convert.UltraConversionReport;
import blackboard.data.course.convert.impl.BaseUltraConversionReport;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseDbLoader;
import blackboard.persist.course.CourseDbPersister;
import blackboard.platform.institutionalhierarchy.service.NodeAssociationManagerEx;
import blackboard.platform.institutionalhierarchy.service.NodeManagerExFactory;
import blackboard.platform.institutionalhierarchy.service.ObjectType;
import blackboard.platform.intl.BundleMessage;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.queue.BaseQueuedOperation;
import blackboard.platform.queue.data.QueueTask;
import blackboard.util.BundleUtil;
import blackboard.util.ObjectSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Operation for queued clone processing
 */
public class QueuedCloneOperation extends BaseQueuedOperation
{
  // task argument keys
  private static final String SOURCE_ARG = "src.clone";
  /**
   * Courses are stored by batch uid and course id, not as Course objects, because the whole map is
   * serialized into the task arguments and read back in execute().
   */
  private static final String SOURCE_COURSE_ID = "src.course.id";
  private static final String TARGET_COURSE_ID = "tgt.course.id";
  private static final String TARGET_ARG = "tgt.clone";
  private static final String CONFIG_ARG = "cfg.clone";
  private static final String CARTRIDGE_CONFLICT = "cfg.different.cartridge";
  private static final String TYPE_CODE = "C";
  private static final String SHOULD_SEND_NOTIFY_EMAIL_ARG = "cfg.send.email";

  protected Map<String, Object> _args;
  private boolean _cartridgeConflict;
  private ArrayList<BundleMessage> _warnings;

  /**
   * Basic constructor
   */
  public QueuedCloneOperation()
  {
  }

  /**
   * Configured via parameters
   *
   * @param srcSite               the source course for the copy
   * @param tgtSite               the target course for the copy
   * @param cfg                   the configuration object
   * @param protectedCartridge    whether or not to do the check for a protected cartridge
   * @param shouldSendNotifyEmail whether or not to send a notification email when the copy finishes
   */
  protected QueuedCloneOperation(Course srcSite, Course tgtSite, CloneConfig cfg, boolean protectedCartridge,
                                 boolean shouldSendNotifyEmail)
  {
    // Every value put here must survive ObjectSerializer round-tripping, since execute() replaces
    // this map with the deserialized copy.
    _args = new HashMap<String, Object>();
    _args.put(SOURCE_ARG, srcSite.getBatchUid());
    _args.put(SOURCE_COURSE_ID, srcSite.getCourseId());
    _args.put(TARGET_ARG, tgtSite.getBatchUid());
    _args.put(TARGET_COURSE_ID, tgtSite.getCourseId());
    _args.put(CONFIG_ARG, cfg);
    // Stored as the text "true" or "false"; isEmailEnabled() parses it back with Boolean.valueOf.
    _args.put(SHOULD_SEND_NOTIFY_EMAIL_ARG, String.valueOf(shouldSendNotifyEmail));
    // The conflict is flagged only when checking is requested and both courses have a set
    // cartridge id that differs. If either id is null or unset, no flag is written.
    if(protectedCartridge &&
       srcSite.getCartridgeId() != null && srcSite.getCartridgeId().isSet() &&
       tgtSite.getCartridgeId() != null && tgtSite.getCartridgeId().isSet() &&
       !tgtSite.getCartridgeId().equals(srcSite.getCartridgeId()))
    {
      // The key is absent rather than "N" when there is no conflict, so readers must treat a
      // missing key as false.
      _args.put(CARTRIDGE_CONFLICT, "Y");
    }
  }

  /**
   * {@inheritDoc}
   */
  public String getTypeCode()
  {
    return TYPE_CODE;
  }

  /**
   * {@inheritDoc}
   */
  public String getConcurrencyGroup()
  {
    // Reusing the type code puts every course copy in the same concurrency group.
    return TYPE_CODE;
  }

  /**
   * {@inheritDoc}
   */
  public String getDisplayName()
  {
    return BundleUtil.getMessage("platform", "platform.queuetask.type.course-copy");
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public String execute()
  {
    try
    {
      // The map built by the constructor is not used at run time. Only the serialized task
      // arguments count, so a key missing there is missing here.
      Map<String, Object> args = (Map<String, Object>) ObjectSerializer.deSerializeObject(_task.getArguments());
      _args = args;
    }
    catch(PersistenceException e)
    {
      LogServiceFactory.getInstance().logError("Error parsing the arguments", e);
      _status = QueueTask.Status.COMPLETE_ERRORS;
      // The "copy|" prefix matches the format of the other result strings: bundle name, then
      // message key.
      return "copy|copy.msg.clone.operation.persistence.arg.error";
    }

    CloneConfig cfg = (CloneConfig) _args.get(CONFIG_ARG);
    // Node association runs after the clone whether or not the clone succeeded. Each step can only
    // move _status to COMPLETE_ERRORS and replace the result key.
    String results = doClone(cfg, (String)_args.get(SOURCE_ARG), (String)_args.get(TARGET_ARG));
    results = doNodeAssociation(results, (String)_args.get(TARGET_ARG), cfg.getNodes(), cfg.getPrimaryNode(), cfg.getCopyType());
    // This is read here rather than in the constructor, because only the deserialized arguments
    // exist on the worker side.
    _cartridgeConflict = "Y".equals(_args.get(CARTRIDGE_CONFLICT));

    // handle any warnings
    if (cfg.isHadWarnings())
    {
      // The warning key replaces whatever key the clone and node steps produced, including an
      // error key. _status is left as those steps set it.
      results = "copy.msg.clone.operation.warning";
      _warnings = cfg.getWarningMessages();
    }

    // COMPLETE is set only if no earlier step recorded COMPLETE_ERRORS.
    if(_status != QueueTask.Status.COMPLETE_ERRORS)
    {
      _status = QueueTask.Status.COMPLETE;
    }

    return "copy|" + results;
  }

  /**
   * Does the actual clone operation
   *
   * @param cfg            the configuration to use for the clone
   * @param sourceBatchUid batchUid for the source course
   * @param targetBatchUid batchUid for the target course
   * @return the operation result message key
   */
  protected String doClone(CloneConfig cfg, String sourceBatchUid, String targetBatchUid)
  {
    String results = "copy.msg.clone.operation.success";
    try
    {
      CourseSitePersister persister = CourseSitePersister.Default.getInstance();
      persister.clone(sourceBatchUid, targetBatchUid, cfg);

      Course targetCourse  = CourseDbLoader.Default.getInstance().loadByBatchUid(targetBatchUid);
      // Ultra targets are converted after the copy. A null report means no conversion data is
      // saved and the course is not re-persisted.
      if (targetCourse.getUltraStatus().isUltra()) {
        new BaseUltraConversionReport();
        UltraConversionReport conversionReport =
                UltraConversionManager.Factory.getInstance().convertCourse(targetCourse);

        if (conversionReport != null) {
          //Persist target course as it will now have convertTaskId set.
          targetCourse.setConvertTaskId(targetCourse.getImportTaskId());
          CourseDbPersister.Default.getInstance().persist(targetCourse);
          String ultraImportIdAsString = targetCourse.getImportTaskId().getExternalString();
          UltraConversionManager.Factory.getInstance().saveConversionReport(
                  conversionReport, targetCourse, ultraImportIdAsString);
        }
      }
    }
    catch(KeyNotFoundException e)
    {
      LogServiceFactory.getInstance().logError("Error finding the key.", e);
      results = "copy.msg.clone.operation.key.error";
      _status = QueueTask.Status.COMPLETE_ERRORS;
    }
    catch(ConstraintViolationException e)
    {
      LogServiceFactory.getInstance().logError("Error due to database constraint.", e);
      results = "copy.msg.clone.operation.database.error";
      _status = QueueTask.Status.COMPLETE_ERRORS;
    }
    catch(ValidationException e)
    {
      LogServiceFactory.getInstance().logError("Error during validation.", e);
      results = "copy.msg.clone.operation.validation.error";
      _status = QueueTask.Status.COMPLETE_ERRORS;
    }
    catch(Exception e)
    {
      LogServiceFactory.getInstance().logError("Error during persistence.", e);
      results = "copy.msg.clone.operation.persistence.error";
      _status = QueueTask.Status.COMPLETE_ERRORS;
    }
    return results;
  }

  /**
   * Does the node association for the course copy
   *
   * @param results one of the results message keys from doClone()
   * @param targetBatchUid batchUid of the target course
   * @param nodes a List of the node Ids for the copy
   * @param primaryNode the primary node Id for the copy
   * @param copyType the copy type e.g. COPY_NEW, COPY_EXACT...
   * @return The message key describing the results
   */
  private String doNodeAssociation(String results, String targetBatchUid, List<Id> nodes, Id primaryNode, CloneConfig.CopyType copyType)
  {
    NodeAssociationManagerEx assocManager = NodeManagerExFactory.getAssociationManagerEx();

    // Association happens only for exact or new course copies with at least one node. Other copy
    // types, and a null or empty list, leave results unchanged.
    if ((copyType == CloneConfig.CopyType.COPY_EXACT_COURSE || copyType == CloneConfig.CopyType.COPY_NEW_COURSE) && nodes != null && !nodes.isEmpty())
    {
      try
      {
        Course targetCourse = CourseDbLoader.Default.getInstance().loadByBatchUid(targetBatchUid, null);
        ObjectType objectType = targetCourse.isOrganization() ? ObjectType.Organization : ObjectType.Course;
        assocManager.associateToNodes(targetCourse.getId(), objectType, nodes);
        // The primary node is updated after the bulk association, using the same object type
        // (Organization or Course) chosen from the target.
        assocManager.updatePrimaryNode(targetCourse.getId(), objectType, primaryNode);
      }
      catch(Exception e)
      {
        LogServiceFactory.getInstance().logError("Error associating the course copy to nodes", e);
        _status = QueueTask.Status.COMPLETE_ERRORS;
        // A failure here overrides even a success key from doClone.
        results = "copy.msg.associate.nodes.operation.error";
      }
    }
    return results;
  }

  /**
   * {@inheritDoc}
   */
  public String getStatusSummary(String locale)
  {
    // COMPLETE_ERRORS still gets the regular completion subject. Only other statuses get the
    // "failed" subject.
    if (_status == QueueTask.Status.COMPLETE || _status == QueueTask.Status.COMPLETE_ERRORS)
    {
      return buildString(locale, "platform", "platform.queuetask.notify.subject.course-copy");
    }
    else
    {
      return buildString(locale, "platform", "platform.queuetask.notify.subject.failed.course-copy");
    }
  }

  /**
   * {@inheritDoc}
   */
  public String getStatusDetail(String locale)
  {
    String title = _task.getTitle(locale);
    StringBuilder result = new StringBuilder();
    if(_status == QueueTask.Status.COMPLETE || _status == QueueTask.Status.COMPLETE_ERRORS)
    {
      result.append(buildString(locale, "platform", "platform.queuetask.notify.message.course-copy", new Object[]{title}));
    }
    else
    {
      result.append(buildString(locale, "platform", "platform.queuetask.notify.message.failed.course-copy", new Object[]{title}));
    }

    if(_cartridgeConflict)
    {
      // Each extra note is separated by a blank line. The cartridge note comes before any
      // warnings.
      result.append("\n\n");
      result.append(buildString(locale, "platform", "platform.queuetask.notify.message.course-copy.bothCartridge.differentCKey"));
    }

    // _warnings stays null unless execute() found warnings in the config.
    if (_warnings != null)
    {
      for (BundleMessage message: _warnings)
      {
        result.append("\n\n");
        result.append(message.getBundleMessage(locale));
      }
    }

    return result.toString();
  }

  /**
   * Helper method to build the task
   *
   * @param srcSite               the source site
   * @param tgtSite               the target site
   * @param cfg                   the configuration for the operation
   * @param userId                the id of the actor
   * @param protectedCartridge    whether or not to check for protected cartridge
   * @return the QueueTask
   * @throws PersistenceException if anything should go wrong
   */
  public static QueueTask createTask(Course srcSite, Course tgtSite, CloneConfig cfg, Id userId, boolean protectedCartridge)
          throws PersistenceException
  {
    return createTask(srcSite, tgtSite, cfg, userId, protectedCartridge, true);
  }

  /**
   * Helper method to build the task
   *
   * @param srcSite               the source site
   * @param tgtSite               the target site
   * @param cfg                   the configuration for the operation
   * @param userId                the id of the actor
   * @param protectedCartridge    whether or not to check for protected cartridge
   * @param shouldSendNotifyEmail whether or not to send a notification email when the copy finishes
   * @return the QueueTask
   * @throws PersistenceException if anything should go wrong
   */
  public static QueueTask createTask(Course srcSite, Course tgtSite, CloneConfig cfg, Id userId, boolean protectedCartridge, boolean shouldSendNotifyEmail)
          throws PersistenceException
  {
    QueuedCloneOperation op = new QueuedCloneOperation(srcSite, tgtSite, cfg, protectedCartridge, shouldSendNotifyEmail);
    return op.createQueueTask(srcSite, tgtSite, userId);
  }

  /**
   * Create the queue task
   *
   * @param srcSite the site from which to be copied
   * @param tgtSite the destination site
   * @param userId id of the user
   * @return the created task
   * @throws PersistenceException if an error occurs
   */
  protected QueueTask createQueueTask(Course srcSite, Course tgtSite, Id userId) throws PersistenceException
  {
    QueueTask task = new QueueTask();
    task.setType(getTypeCode());
    task.setConcurrencyGroup(getConcurrencyGroup());
    task.setArguments(ObjectSerializer.serializeObject(_args));
    // The title uses the pipe format bundle|key|args. The args are target course id, then source
    // course id.
    task.setTitle("copy|course.copy.queue.task.label|" + tgtSite.getCourseId() + "," + srcSite.getCourseId());
    task.setInitiatorUserId(userId);
    return task;
  }

  /**
   * Defaults to true when there are no arguments or no email flag, so tasks created without the
   * flag still send notifications.
   */
  public boolean isEmailEnabled()
  {
    boolean isEmailEnabled = true;
    if(_args == null)
    {
      return isEmailEnabled;
    }
    Object shouldSendNotifyEmail = _args.get(SHOULD_SEND_NOTIFY_EMAIL_ARG);
    if(shouldSendNotifyEmail != null)
    {
      // Any text other than "true" (case-insensitive) disables email.
      isEmailEnabled = Boolean.valueOf(shouldSendNotifyEmail.toString());
    }
    return isEmailEnabled;
  }
}
