package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.ValidationException;
import blackboard.data.navigation.CourseToc;
import blackboard.persist.PersistenceException;
import blackboard.persist.navigation.CourseTocDbLoader;
import blackboard.persist.navigation.CourseTocDbPersister;
import blackboard.platform.log.LogServiceFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reorders TOCs of newly added content.
 */
public class CourseTocOrderingOperator extends CourseTocCloneOperator {


  public CourseTocOrderingOperator(AdminCourseCloneOperator parentOperator) {
    super(parentOperator);
  }

  public void doDatabaseTranslation() throws Exception {
    long lStart = System.currentTimeMillis();
    try {

      processCourseToc();

    }
    catch (ValidationException exc) {
      LogServiceFactory.getInstance().logWarning("Error occurred during reordering of Content TOC", exc);
    }

    doCallbackSegment(CloneCallback.Stage.COURSE_TOC_REORDERING, ConfigurationManager.getGlobalLocaleExceptionMessage("clone.coursetoc.reordering"), (System.currentTimeMillis() - lStart));
  }

  private void processCourseToc() throws PersistenceException, ValidationException {

    // When the reconcile flag is set, nothing is reordered, relabeled or persisted.
    if (_cfg.getReconcileFlag()) return;
    CourseTocDbPersister cPersister = (CourseTocDbPersister) CourseTocDbPersister.Default.getInstance();
    // reorder TOC items for newly added content items into the target
    List<CourseToc> tocList = updatePositionNumberOfNewTocItems();
    // sort the TOC list by the positionNumber of TOC items
    CourseTocPositionComparator courseTocPositionComparator = new CourseTocPositionComparator();
    // Collections.sort is stable, so items with equal positions keep their load order from the
    // target course.
    Collections.sort(tocList, courseTocPositionComparator);
    boolean foundEntryPoint = false;
    // The loop goes on past the first match, so more than one item may already be flagged as the
    // entry point; none of them is cleared.
    for (CourseToc tgtToc : tocList) 
    {
      if (tgtToc.getIsEntryPoint()) foundEntryPoint = true;
    }
    // make the first item the entry point if none is set
    if (!foundEntryPoint && !tocList.isEmpty())
    {
      // After sorting, index 0 holds the lowest position, so the entry point falls on the item
      // shown first.
      CourseToc tgtToc = tocList.get(0);      
      if (tgtToc != null) tgtToc.setIsEntryPoint(true);
    }
    // A second loop to update the position number to 0,1,2.. after sorting
    int tgtTocPos = 0;
    for (CourseToc tgtToc : tocList) 
    {
      // This renumbers items as 0, 1, 2, ... in sorted order, which closes gaps and removes the
      // inflated values set for new items. Every item is persisted, changed or not.
      tgtToc.setPosition(tgtTocPos);
      cPersister.persist(tgtToc);
      tgtTocPos++;
    }
  }

  // update the position number of new content items.
  private List<CourseToc> updatePositionNumberOfNewTocItems() throws PersistenceException {

    CourseTocDbLoader cLoader = CourseTocDbLoader.Default.getInstance();
    List<CourseToc> sourceTocList = cLoader.loadByCourseId(_srcSite.getId());
    List<CourseToc> targetTocListUpdated = cLoader.loadByCourseId(_tgtSite.getId());
    List<CourseToc> targetTocListOriginal = _cfg.getOriginalTargetCourseTocList();

    // detect the new TOCs by comparing the updated target TOC list with the original target TOC list
    List<CourseToc> newTocItemsList = getNewCourseTocList(targetTocListOriginal, targetTocListUpdated);

    for (CourseToc newToc : newTocItemsList) 
    {
      if (newToc.getTargetType() == CourseToc.Target.CONTENT_ITEM) 
      {
        // newly added because CONTENT_ITEM exists in newTocItemsList and not in targetTocListOriginal
        // they are moved behind all other items:
        // (targetTocListSize * 2) + positionNumber
        newToc.setPosition((targetTocListUpdated.size() * 2) + newToc.getPosition());
      } 
      else {
        CourseToc srcToc = matchTocByAttributes(newToc, sourceTocList);
        if (srcToc != null) 
        {
          // newly added because TOCLink exists in newTocItemsList and not in targetTocListOriginal
          // also, they can be matched in the source
          // so, their postionNumbers need to be corrected as:
          // sourcePositionNumber + targetTocListSize
          newToc.setPosition(targetTocListUpdated.size() + srcToc.getPosition());
        } 
        else 
        {
          // newly added because TOCLink exists in newTocItemsList and not in targetTocListOriginal
          // also, they can not be matched in the source
          // so set them to (targetTocListSize * 2) + positionNumber
          newToc.setPosition((targetTocListUpdated.size() * 2) + newToc.getPosition());

        }
      }
    }
    
    // make sure each row has a unique tocName in the course for cloning the same content
    // to the same course. 
    reLabelCourseToc(targetTocListUpdated);
    return targetTocListUpdated;
  }

  private List<CourseToc> getNewCourseTocList(List<CourseToc> originalList, List<CourseToc> updatedList) {

    List<CourseToc> newTocItemsList = new ArrayList<CourseToc>();
    // If the updated list is not longer than the original, no item counts as new. In that case
    // positions are only sorted and renumbered.
    if (originalList.size() < updatedList.size()) 
    {
      for (CourseToc updatedToc : updatedList)      {
        if (updatedToc.getTargetType() == CourseToc.Target.CONTENT_ITEM) 
        {
          // Content items are matched by Id. Other TOC types are matched by attributes, since
          // their Ids are not compared here.
          if (null == matchTocById(updatedToc.getId(), originalList)) 
          {
            newTocItemsList.add(updatedToc);// Newly added item which belongs to the CONTENT_ITEM or CHAPTER
          }
        } 
        else 
        { // Newly added TOC exists in the list of updated target TOC items and not in the
          // original list
          if (null == matchTocByAttributes(updatedToc, originalList)) 
          {
            newTocItemsList.add(updatedToc);
          }
        }
      }
    }
    return newTocItemsList;
  }
  
  /**
   * Uses loop to make sure each row has a unique tocName in the course.
   *  
   * @param list the TOC items of the target course
   */
  private void reLabelCourseToc(List<CourseToc> list){
    
    Map<String,CourseToc> labelMap = new HashMap<String,CourseToc>();    
    Map<String,CourseToc> collisions = new HashMap<String,CourseToc>();    
    List<CourseToc> duplicatedTocLabels = new ArrayList<CourseToc>();
          
    for( CourseToc cToc : list){      
      boolean isDuplicated = false;
      if( cToc.getTargetType() == CourseToc.Target.CONTENT && !duplicatedTocLabels.contains(cToc)){
        String persistentLabel = cToc.getPersistentLabel();                
        int idx = persistentLabel.lastIndexOf(":");
        // This takes the text before the last colon as a base label. A colon that ends an "http"
        // or "https" prefix is skipped, and so is a colon in the last position. For example, "Week
        // 1:2" gives "Week 1", and that label collides only if another CONTENT item is labeled
        // exactly "Week 1".
        if( idx>0 && (
              (idx < 4 || !persistentLabel.substring(idx-4,idx).equalsIgnoreCase("http")) &&
              (idx < 5 || !persistentLabel.substring(idx-5,idx).equalsIgnoreCase("https")) &&
              (idx < persistentLabel.trim().length()-1 ) )
          ){
          String tmpLabel = persistentLabel.substring(0,idx).trim();
          for(CourseToc cToc2 : list){
            if (cToc2 != cToc && cToc2.getTargetType() == CourseToc.Target.CONTENT  && collisions.get(cToc2.getId().toExternalString()) == null 
                && tmpLabel.equals(cToc2.getPersistentLabel().trim()) ){
              persistentLabel = tmpLabel;
              cToc.setLabel(persistentLabel);
              if(!duplicatedTocLabels.contains(cToc2)){
                // The item it collided with is recorded so the outer loop skips it. It then keeps
                // its label and never enters labelMap.
                duplicatedTocLabels.add(cToc2);
              }
              collisions.put(cToc.getId().toExternalString(), cToc);
              isDuplicated = true;
              break;
            }
          }
        }
        if(!isDuplicated){
          // Only items without a collision are recorded in labelMap. Renaming checks new labels
          // against these.
          labelMap.put(persistentLabel,cToc);
        }
      }
    }    
    if(collisions.isEmpty()) return;
    for(CourseToc cToc : collisions.values()){
      try{
        // The numbering starts at 1. A failed rename is logged and does not stop the other
        // renames.
        renameCourseToc(labelMap, cToc, 1);
      }catch(Exception e){
        LogServiceFactory.getInstance().logWarning("Error occurred during renaming of Content TOC with title:" + cToc.getLabel());
      }
    }      
  }
  
  private void renameCourseToc(Map<String,CourseToc> labelMap, CourseToc cToc, int posLabel) throws Exception{
    // The suffix is added to the stored persistent label, not to the base label just set. Each
    // label taken is added to labelMap, so later collisions cannot reuse it.
    String tocLabel = cToc.getPersistentLabel() + posLabel;
    if(!labelMap.containsKey(tocLabel)){
      cToc.setLabel(tocLabel); 
      labelMap.put(tocLabel, cToc);
      CourseTocDbPersister persister = (CourseTocDbPersister) CourseTocDbPersister.Default.getInstance();
      persister.persist(cToc);
    }else{
      // Each step adds one to the suffix until a free label is found, so the recursion depth
      // equals the number of labels already taken.
      renameCourseToc(labelMap, cToc, posLabel+1);
    }
  }
  
  private static class CourseTocPositionComparator implements Comparator<CourseToc>, Serializable {
    /**
     * Positions are compared with explicit branches instead of subtraction, which avoids int
     * overflow on large values.
     */
    public int compare(CourseToc o1, CourseToc o2) {
      CourseToc ct1 = o1;
      int pos1 = ct1.getPosition();
      CourseToc ct2 = o2;
      int pos2 = ct2.getPosition();
      if (pos1 < pos2)
        return -1;
      else if (pos1 == pos2)
        return 0;
      else
        return 1;
    }
  }

  public void doEmbeddedDatabaseIdTranslation() throws Exception {
  }

  public String getDirectoryTranslation(String dir) {
    return dir; // TOC does not need file resolution
  }

  public void doContentDirectoryTranslation() throws Exception {
    // nothing to do here
  }

}
