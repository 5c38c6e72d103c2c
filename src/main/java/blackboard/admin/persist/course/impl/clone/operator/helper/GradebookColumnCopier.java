package blackboard.admin.persist.course.impl.clone.operator.helper;

import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.platform.gradebook2.BaseGradingSchema;
import blackboard.platform.gradebook2.GradableItem;
import blackboard.platform.gradebook2.GradebookType;
import blackboard.platform.gradebook2.GradingSchema;
import blackboard.platform.gradebook2.InteractiveActivityManagerFactory;
import blackboard.platform.gradebook2.impl.GradableItemDAO;
import blackboard.platform.gradebook2.impl.GradebookTypeDAO;
import blackboard.platform.gradebook2.impl.GradingSchemaDAO;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.UuidFactory;

import java.util.List;

/**
 * Used to help copy legacy gradebook columns.
 */
public class GradebookColumnCopier
{
  /**
   * Allows customization of the copy process to the caller.
   */
  public static interface OnCopyHandler
  {
    /**
     * Allows customization of the copied gradebook column.  You may clear out column linkrefs by setting them to null.  Return false to
     * skip persistence of this item.
     * @param sourceItem
     * @param copiedItem
     * @return true to persist, false otherwise
     */
    public boolean beforeCopy(GradableItem sourceItem, GradableItem copiedItem);

    /**
     * Called after the copied gradable item was created.
     * @param sourceItem
     * @param copiedItem
     */
    public void afterCopy(GradableItem sourceItem, GradableItem copiedItem);
  }

  /** Default handler that persists every copied item unchanged. */
  public static class BaseOnCopyHandler implements OnCopyHandler
  {

    /* (non-Javadoc)
     * @see blackboard.admin.persist.course.impl.clone.operator.helper.GradebookColumnCopier.OnCopyHandler#beforeCopy(blackboard.platform.gradebook2.GradableItem, blackboard.platform.gradebook2.GradableItem)
     */
    @Override
    public boolean beforeCopy(GradableItem sourceItem, GradableItem copiedItem)
    {
      return true;
    }

    /* (non-Javadoc)
     * @see blackboard.admin.persist.course.impl.clone.operator.helper.GradebookColumnCopier.OnCopyHandler#afterCopy(blackboard.platform.gradebook2.GradableItem, blackboard.platform.gradebook2.GradableItem)
     */
    @Override
    public void afterCopy(GradableItem originalItem, GradableItem copiedItem)
    {
    }

  }

  private Id _sourceCourseId, _targetCourseId;
  private List<String> _itemLinkrefsToCopy;

  /**
   * @param sourceCourseId
   * @param targetCourseId
   * @param itemLinkrefsToCopy
   */
  public GradebookColumnCopier(Id sourceCourseId, Id targetCourseId, List<String> itemLinkrefsToCopy)
  {
    _sourceCourseId = sourceCourseId;
    _targetCourseId = targetCourseId;
    _itemLinkrefsToCopy = itemLinkrefsToCopy;
  }

  /**
   * Copies the indicated gradable items to the target course.
   *
   * @param callbackHandler allows callers to customize the copied item.
   * @param newIdent true to generate new link ids, false to keep the source link ids.
   */
  public void copy(OnCopyHandler callbackHandler, boolean newIdent)
  {
    // The schema lookup comes first so that nothing is copied when the target course has no
    // default grading schema; one failure aborts the whole copy, not a single column.
    GradingSchema schema = null;

    try
    {
      schema = getSchemaId();
    }
    catch (Exception e)
    {
      LogServiceFactory.getInstance().logError("could not load default grading schema", e);
      return;
    }

    // A null list makes this loop throw; an empty list copies nothing.
    for(String linkrefid : _itemLinkrefsToCopy)
    {
      GradableItem sourceItem = GradableItemDAO.get().getGradableItemByCourseIdAndLinkRefId(_sourceCourseId, linkrefid);
      
      // Link ref ids with no matching column in the source course are skipped silently.
      if(null != sourceItem)
      {
        GradableItem copiedItem = new GradableItem();
        copiedItem.setCourseId(_targetCourseId);
        copiedItem.setTitle(sourceItem.getTitle());
        copiedItem.setDisplayTitle(sourceItem.getDisplayTitle());
        copiedItem.setPoints(sourceItem.getPoints());
        copiedItem.setToolComputedPoints(sourceItem.getToolComputedPoints());
        copiedItem.setScoreProviderHandle(sourceItem.getScoreProviderHandle());
        // Every copy gets the target's default schema, not the source column's schema.
        copiedItem.setGradingSchemaId(schema.getId());
        copiedItem.setUserCreatedColumn(false);
        // With newIdent false the copy shares the source link id, so handlers that resolve by link
        // id reach both columns.
        copiedItem.setLinkId(newIdent ? UuidFactory.createFormattedUuid() : sourceItem.getLinkId());
        copiedItem.setGradingDecimalPlaces(sourceItem.getGradingDecimalPlaces());
        
        // With no valid source category the copy keeps no category at all.
        if (Id.isValid(sourceItem.getCategoryId()))
        {
          // let's make sure the category is not unexpectedly user defined 
          try
          {
            GradebookType category = GradebookTypeDAO.get().loadById(sourceItem.getCategoryId());
            // Only system categories are remapped, by title, to the target course's system type; a
            // user-defined category is left off the copy.
            if (!category.getUserDefined())
            {
              copiedItem.setCategoryId(GradebookTypeDAO.get().getSystemTypeIdByCourseAndTitle(_targetCourseId, category.getTitle()));
            }
          }
          catch (KeyNotFoundException e)
          {
            // A missing category only drops the category; the column is still copied.
            LogServiceFactory.getInstance().logWarning("Unable to load category.", e);
          }
        }
        
        // The handler sees the fully built copy and may change or veto it; afterCopy runs only
        // when the copy was persisted.
        if(callbackHandler.beforeCopy(sourceItem, copiedItem))
        {
          GradableItemDAO.get().persist(copiedItem);
          // Interactive activity definitions are copied after persist because the copied item's id
          // exists only then.
          InteractiveActivityManagerFactory.getInstance().copyDefinitions(sourceItem.getId(), copiedItem.getId());
          callbackHandler.afterCopy(sourceItem, copiedItem);
        }
      }
    }
  }

  /**
   * Obtains the target course's default grading schema.
   *
   * @return GradingSchema for the target, or throws an exception if it can't be found.
   * @throws Exception Required a schema for the new items.
   */
  private GradingSchema getSchemaId() throws Exception
  {
    // Several schemas can match the title; the first returned is used.
    List<GradingSchema> schemas = GradingSchemaDAO.get().loadByCourseIdAndTitle(_targetCourseId, BaseGradingSchema.Type.DEFAULT.getTitle(), true);

    if(schemas != null && schemas.size() > 0)
    {
      return schemas.get(0);
    }
    else
    {
      // This bare exception only signals copy() to log and stop.
      throw new Exception();
    }
  }
}
