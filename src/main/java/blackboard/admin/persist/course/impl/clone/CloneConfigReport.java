/*
 * Builds a multi-line text summary of a course copy configuration and writes it to the platform
 * log service as a single info message. log() appends sections to one shared StringBuilder in a
 * fixed order: user, origin, copy type, areas and components, content areas, and course files.
 * Every line is prefixed with the platform EOL and tabs. Because each section is first formatted
 * as a block and then wrapped again by appendTabbedLineItem, most sections start with a line that
 * holds only a tab.
 */
package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.data.navigation.CourseToc;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.navigation.CourseTocDbLoader;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.cx.component.CxComponent;
import blackboard.platform.cx.component.CxComponentFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.CollectionUtils;
import blackboard.util.PlatformUtil;
import blackboard.util.StringUtil;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Formatted Report that lays out the CloneConfig settings, using the
 * system-specific EOL.
 */
public class CloneConfigReport
{
  private CloneConfig _cloneConfig;
  /**
   * This builder collects the whole report, and nothing in the class resets it, so each log() call
   * appends to any earlier text.
   */
  private StringBuilder   _report;
  /**
   * The "copy" resource bundle supplies the localized names of course areas.
   */
  private BbResourceBundle _copyBundle;
  private static final String TAB = "\t";
  
  public CloneConfigReport(CloneConfig cloneConfig)
  {
    _cloneConfig = cloneConfig;
    _report = new StringBuilder();
    _copyBundle = BundleManagerFactory.getInstance().getBundle("copy");
  }
  
  public void log()
  {
    _report.append("Course Copy Configuration:");
    logUserRunningCopy();
    logCopyOrigin();
    logCopyType();
    logCopiedMaterialsAndEnrollments();
    logCopiedCourseContentAreas();
    logCopiedCourseFiles();
    
    _report.append(PlatformUtil.EOL());
    _report.append(PlatformUtil.EOL());
   
    // The finished report goes to the platform-level log service, not to any course copy log file.
    LogServiceFactory.getInstance().logInfo(_report.toString());
  }

  private void logUserRunningCopy()
  {
    StringBuilder userInfo = new StringBuilder();
    userInfo.append(formatLineItem("User running copy: " + getUserRunningCopy()));
    // The block already begins with EOL+TAB, so the report receives EOL, TAB, EOL, TAB, then "User
    // running copy: [...]". In other words, a tab-only line comes first.
    appendTabbedLineItem(userInfo.toString());
  }
  
  private String getUserRunningCopy()
  {
    String userName = _cloneConfig.getLoggedOnUser();
    if(StringUtil.isEmpty(userName))
    {
      // An empty configured user name falls back to the current context's user. For example, a
      // null config user and a context user "admin" give "[admin]".
      userName = getUserFromContext();
    }
    if(userName == null)
    {
      // With no user from either source the text is empty, so the line reads "User running copy: "
      // with nothing after it.
      userName = "";
    }
    else
    {
      userName = "[" + userName + "]";
    }
    return userName; 
  }
  
  private String getUserFromContext()
  {
    String userName = null;
    User user = ContextManagerFactory.getInstance().getContext().getUser();
    if(user != null)
    {
      userName = user.getUserName();
    }
    return userName;
  }

  private void logCopiedCourseFiles()
  {
    StringBuilder courseFilesInfo=new StringBuilder();
    
    courseFilesInfo.append(formatLineItem("Course Files"));
    // If no course file items are to be copied, the report states that links to the source
    // course's files are used and omits the target folder line.
    boolean copyCourseFiles=_cloneConfig.shouldCopyAnyCSItems();
    if(copyCourseFiles){
      courseFilesInfo.append(formatedNestedLineItem("Copy Course Files to target Course"));
      Set<String> folderIds=_cloneConfig.getExcludedCsFolderIds();
      if(CollectionUtils.notEmpty(folderIds)){
        // The leading "\t" adds a third tab, and the ids print in Set.toString form, such as "[a,
        // b]".
        courseFilesInfo.append(formatedNestedLineItem("\tThe Ids of the following folders are to be excluded = "+folderIds.toString()));
      }
    }else{
      courseFilesInfo.append(formatedNestedLineItem("Copy links to Course Files in source Course"));
    }
    
    if(copyCourseFiles){
      courseFilesInfo.append(formatedNestedLineItem("Target Course Files Folder = "+_cloneConfig.getCsDir()));
    }
    appendTabbedLineItem(courseFilesInfo.toString());
  }

  private void logCopiedCourseContentAreas()
  {
    StringBuilder copiedContentAreas=new StringBuilder();
    copiedContentAreas.append(formatLineItem("Content Areas"));
    List<String> courseTocIdList=_cloneConfig.getCourseTocIdList();
    
    if(CollectionUtils.isEmpty(courseTocIdList)){
      copiedContentAreas.append(formatedNestedLineItem("None to copy"));
    }else{
      for(String courseTocId : courseTocIdList){
        // Blank ids are skipped. If the list is non-empty but every id is blank or fails to load,
        // the section has a header and no entries, and "None to copy" is not printed.
        if(StringUtil.notEmpty(courseTocId)){
          try
          {
            // Each id is loaded one at a time to get its label, so the report shows names instead
            // of ids.
            CourseToc courseToc=CourseTocDbLoader.Default.getInstance().loadById(Id.generateId(CourseToc.DATA_TYPE,courseTocId));
            copiedContentAreas.append(formatedNestedLineItem(courseToc.getLabel()));
          }
          catch (Exception e)
          {
            // Log the failure and go on with the remaining content areas
            LogServiceFactory.getInstance().getDefaultLog().logError("Failed to log courseTocId " + courseTocId + " for copy log", e);
          }
        }
      }
    }
    appendTabbedLineItem(copiedContentAreas.toString());
  }
  
  public void logCopiedMaterialsAndEnrollments()
  {
    // Areas are not listed for an exact copy
    if(_cloneConfig.getCopyType() == CloneConfig.CopyType.COPY_EXACT_COURSE)
    {
      return;
    }
    
    StringBuilder areasToCopy = new StringBuilder();
    areasToCopy.append(formatLineItem("Course Areas"));
    
    CloneConfig.Area[] areas = CloneConfig.Area.getValues();
    StringBuilder areasSelected=new StringBuilder();
    for(CloneConfig.Area area : areas)
    {
      if(_cloneConfig.isAreaIncluded(area))
      {
        // Only certain areas have display keys
        String displayValue = null;
        // An included area is listed only when it has a display key and the bundle returns a
        // non-empty string for it.
        if(area.hasDisplayKey())
        {
           displayValue = _copyBundle.getString(area.getDisplayKey());
        }
        if(StringUtil.notEmpty(displayValue))
        {
          areasSelected.append(formatedNestedLineItem(displayValue));
        }
      }
    }
    
    Collection<CxComponent> cxComponents = CxComponentFactory.getCxComponents();
    for(CxComponent cxComponent : cxComponents)
    {
      // Components whose usage is ALWAYS are listed even if the configuration does not include
      // them.
      if(_cloneConfig.isCxComponentIncluded(cxComponent.getComponentHandle()) || cxComponent.getUsage()==CxComponent.Usage.ALWAYS)
      {
        areasSelected.append(formatedNestedLineItem(cxComponent.getName()));
      }
    }

    if(StringUtil.isEmpty(areasSelected))
    {
      areasSelected.append(formatedNestedLineItem("No areas to copy"));
    }
    areasToCopy.append(areasSelected);
    
    appendTabbedLineItem(areasToCopy.toString());
  }

  public void logCopyOrigin()
  {
    StringBuilder copyOrigin = new StringBuilder();
    copyOrigin.append("Copy initiated from ");
    // The command line flag is checked first, so it wins over the administrator panel flag, and
    // anything else is reported as the control panel.
    if(_cloneConfig.getIsCommandLineRequest())
    {
      copyOrigin.append("[Command Line]");
    }
    else if(_cloneConfig.isFromAdminPanel())
    {
      copyOrigin.append("[Administrator Panel]");
    }
    else
    {
      copyOrigin.append("[Control Panel]");
    }
    appendTabbedLineItem(copyOrigin.toString());
  }

  public void logCopyType()
  {
    StringBuilder copyTypeLog = new StringBuilder();
    copyTypeLog.append("Copy Type = ");
    CloneConfig.CopyType copyType = _cloneConfig.getCopyType();
    
    if(copyType == CloneConfig.CopyType.COPY_EXACT_COURSE)
    {
      copyTypeLog.append("[Exact]");
    }
    else if (copyType == CloneConfig.CopyType.COPY_EXISTING_COURSE)
    {
      copyTypeLog.append("[Existing]");
    }
    else if (copyType == CloneConfig.CopyType.COPY_NEW_COURSE)
    {
      copyTypeLog.append("[New]");
    }
    else
    {
      // A null copy type, or any value other than the three named ones, falls through to here.
      copyTypeLog.append("[Not Specified]");
    }
    
    appendTabbedLineItem(copyTypeLog.toString());
  }
  
  public void appendTabbedLineItem(String lineItem)
  {
    _report.append(formatLineItem(lineItem));
  }
  
  private String formatLineItem(String lineItem)
  {
    // Each line item begins with a line break, so the text never ends with one; log() adds the two
    // trailing EOLs.
    return PlatformUtil.EOL() + TAB + lineItem;
  }
  
  private String formatedNestedLineItem(String lineItem)
  {
    return PlatformUtil.EOL() + TAB + TAB + lineItem;
  }
  
  
}
