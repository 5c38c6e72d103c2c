/*
 * Holds the settings for one course clone run: which copy areas, course menu (TOC) entries and
 * extra component handles to copy, plus copy type, content-system clone options, membership data
 * source, logging and callback. Areas are stored as Area external strings, and TOC entries as Id
 * external strings with an optional map to their CourseToc objects; the include and exclude
 * methods keep these in step. Adding any TOC entry also adds COURSE_TOC, and removing the last one
 * removes it. Some areas pull in others on include, and excluding the dependency removes the
 * dependants. Transient fields come back null after deserialization, which is why _tocAreaMap is
 * null-checked.
 */
package blackboard.admin.persist.course;

import blackboard.admin.data.datasource.DataSource;
import blackboard.base.BbEnum;
import blackboard.data.navigation.CourseToc;
import blackboard.persist.Id;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.dataintegration.mapping.CourseCloneConfig.CloneOptions;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.BundleMessage;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@PublicAPI
public class CloneConfig implements Serializable
{
  /**
   * Default limit of 300, read through getMaximumTransactionCount, which unboxes it; the setter
   * takes an int, so it can't become null that way.
   */
  private Integer _tranCount = 300;

  /**
   * Enumeration of copyable areas; the second constructor argument is a resource key for a display
   * label, and areas built without one get an empty key.
   */
  public static class Area extends BbEnum
  {
    public static final Area ASSESSMENT = new Area("ASSESSMENT", "jsp.contentarea.assessment");
    public static final Area CATEGORY_MEMBERSHIP = new Area("CATEGORY_MEMBERSHIP");
    public static final Area ANNOUNCEMENT = new Area("ANNOUNCEMENT", "jsp.contentarea.announcement");
    public static final Area GLOSSARY = new Area("GLOSSARY", "jsp.contentarea.glossary");
    public static final Area CALENDAR = new Area("CALENDAR", "jsp.contentarea.calendar");
    public static final Area RUBRIC = new Area("RUBRIC", "jsp.contentarea.learnrubrics");
    public static final Area TASK = new Area("TASKS", "jsp.contentarea.tasks");
    public static final Area BLOG = new Area("BLOG", "jsp.contentarea.blogs");
    public static final Area JOURNAL = new Area("JOURNAL", "jsp.contentarea.journals");
    public static final Area SETTING = new Area("SETTING", "jsp.contentarea.settings");
    public static final Area STD_ALIGNMENT = new Area("STD_ALIGNMENT", "jsp.contentarea.alignments");
    public static final Area CONTENT = new Area("CONTENT");
    public static final Area COURSE_TOC = new Area("COURSE_TOC");
    public static final Area CHAT_ARCHIVE = new Area("CHATARCHIVE", "jsp.contentarea.collabarchives");
    public static final Area CHAT_SESSION = new Area("CHATSESSION", "jsp.contentarea.collabsessions");
    public static final Area DROP_BOX = new Area("DROPBOX", "jsp.contentarea.dropbox");
    public static final Area COURSE_STATISTICS = new Area("COURSESTATISTICS", "jsp.content.stats");
    public static final Area STAFF_INFORMATION = new Area("STAFFINFORMATION", "jsp.contentarea.staffinformation");
    public static final Area EARLY_WARNING_SYSTEM = new Area("EARLY_WARNING_SYSTEM", "jsp.contentarea.notificationrule");
    public static final Area DISCUSSION_BOARD = new Area("DISCUSSIONBOARD", "jsp.contentarea.discussionboard");
    public static final Area DISCUSSION_BOARD_ARCHIVE = new Area("DISCUSSIONBOARDARCHIVE");
    public static final Area GROUP = new Area("GROUP", "jsp.contentarea.groups");
    public static final Area GRADEBOOK = new Area("GRADEBOOK", "jsp.contentarea.gradebookitems");
    public static final Area GRADES = new Area("GRADES");
    public static final Area GRADEBOOK_CLEAR = new Area("GRADEBOOK_CLEAR");
    public static final Area MEMBERSHIP = new Area("MEMBERSHIP", "jsp.course.enrollments");
    public static final Area MEMBERSHIP_EXACT = new Area("MEMBERSHIP_EXACT");
    public static final Area COURSE_CARTRIDGE = new Area("COURSE_CARTRIDGE");
    public static final Area DISCUSSION_CARTRIDGE = new Area("DISCUSSION_CARTRIDGE", "jsp.contentarea.discussionboard.cartridge");
    public static final Area ASSESSMENT_CARTRIDGE = new Area("ASSESSMENT_CARTRIDGE", "jsp.contentarea.assessment.cartridge");
    public static final Area AVAILABILITY_RULE = new Area("AVAILABILITY_RULE", "jsp.contentarea.availabilityrule");
    public static final Area ALL = new Area("ALL");
    /**
     * DEFAULT resolves to ALL through BbEnum.defineDefault.
     */
    public static final Area DEFAULT = (Area)defineDefault(ALL);
    private String _displayKey;
    private static final long serialVersionUID = 1L;

    protected Area(String enumFieldName, String displayKey)
    {
      super(enumFieldName);
      _displayKey = displayKey;
    }

    /**
     * The empty display key makes hasDisplayKey return false for these areas.
     */
    protected Area(String enumFieldName)
    {
      super(enumFieldName);
      _displayKey = "";
    }

    public static Area[] getValues()
    {
      return (Area[])BbEnum.getValues(Area.class);
    }

    /**
     * Parsing is done by BbEnum against the Area values, so the string must be an external name
     * such as "TASKS", not the Java field name TASK.
     */
    public static Area fromExternalString(String externalString)
      throws IllegalArgumentException
    {
      return (Area)BbEnum.fromExternalString(externalString, Area.class);
    }

    public boolean hasDisplayKey()
    {
      return StringUtil.notEmpty(_displayKey);
    }

    public String getDisplayKey()
    {
      return _displayKey;
    }
  }

  static final long serialVersionUID = -6076185390264962900L;

  /**
   * Keyed by the CourseToc Id's external string; being transient, it is null after
   * deserialization, so every use checks for null first.
   */
  transient Map<String, CourseToc> _tocAreaMap;
  transient CloneCallback _callback;
  transient ArrayList<CourseToc> _originalTargetCourseTocList;
  private String _hostName;
  private String _sourceName;
  private boolean _isCommandLineRequest = false;
  private boolean _hadWarnings = false;
  /**
   * External strings of included Area values, e.g. "ASSESSMENT"; membership tests use
   * List.contains.
   */
  private final ArrayList<String> _areaList;
  private final ArrayList<String> _cxComponentList;
  /**
   * External strings of included TOC entry Ids; whenever it is non-empty, COURSE_TOC is also in
   * the area list.
   */
  private final ArrayList<String> _tocIdList;
  private Boolean _bReconcile;
  private String _strDataSourceId;

  private ArrayList<BundleMessage> _warningMessages;

  /**
   * Each constant maps to a one-letter name used by setCopyType(String) and fromName.
   */
  public static enum CopyType {
    COPY_NEW_COURSE("N"), COPY_EXISTING_COURSE("O"), COPY_EXACT_COURSE("E");

    private String _name;
    private CopyType(String mappingName) {
        _name = mappingName;
    }
    public String getName() {
        return _name;
    }

    public static CopyType fromName(String name) {
        for (CopyType type : values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        // Unknown or null names give null instead of an exception.
        return null;
    }
  }

  /**
   * With this default, both shouldCopyAnyCSItems and shouldCopyAllCSItems return true.
   */
  private CloneOptions _csCloneOptions = CloneOptions.LINKS_AND_COURSE_FILES;

  /**
   * _rawCsDir keeps the directory as first set, while _csDir may be replaced later; resetCsDir
   * copies raw back to the working value.
   */
  private String _rawCsDir = "";
  private String _csDir = "";
  private boolean _csDirVerified = false;

  private String _srcHomeDir = "";
  /**
   * Null means not chosen yet; getCopyType then derives and caches a value.
   */
  private CopyType _copyType = null;

  /**
   * Stays null until setExcludedCsFolderIds receives a non-empty array, so callers of the getter
   * must handle null.
   */
  private Set<String> _excludedCsFolderIds = null;

  private boolean _fromAdminPanel = false;

    /**
     * This determines if the copy logger should maintain a copy log.
     */
    private boolean _useCourseCopyLog = true;

    private String _loggedOnUser;

    private boolean _cloneForDecrossList = false;

    /**
     * Per-area sets of object id strings; an area with no entry has no set at all.
     */
    private Map<Area, Set<String>> _includeObjectMap = new HashMap<>();

    private Set<Id> _includedContent = new HashSet<>();
    private Id _targetContentId;

    private List<Id> _nodes = new LinkedList<>();
    private Id _primaryNode = null;

    private long _quota = 0;
    private boolean _forceContentUnavailable = false;

    /**
     * Kept only for compatibility: the getter always returns false and the setter does nothing.
     */
    @Deprecated
    public boolean getSuppressEvents()
    {
      return false;
    }

    @Deprecated
    public void setSuppressEvents(boolean val)
    {
    }

    /**
     * Reconcile starts FALSE and the data source id unset; the other collections start empty.
     */
    public CloneConfig()
    {
      _areaList = new ArrayList<String>();
      _tocIdList = new ArrayList<String>();
      _cxComponentList = new ArrayList<String>();
      _tocAreaMap = new HashMap<String, CourseToc>();
      _bReconcile = Boolean.FALSE;
      _hadWarnings = false;
      _strDataSourceId = null;
      _originalTargetCourseTocList = new ArrayList<CourseToc>();
      _warningMessages = new ArrayList<BundleMessage>();
    }

    public Boolean getReconcileFlag()
    {
      return _bReconcile;
    }

    /**
     * A null argument is stored as TRUE, so passing null turns reconciling on even though the
     * default is FALSE.
     */
    public void setReconcileFlag(Boolean reconcile)
    {
      if (reconcile == null)
        reconcile = Boolean.TRUE;
      _bReconcile = reconcile;
    }

    /**
     * The id is rebuilt from the stored external string on each call; it is null when none was set
     * or when Id.generateId throws, in which case a warning is logged.
     */
    public Id getMembershipDataSourceId()
    {
      Id val = null;

      try
      {
        if (_strDataSourceId != null)
          val = Id.generateId(DataSource.DATA_TYPE, _strDataSourceId);
      }
      catch (Exception exc)
      {
        LogServiceFactory.getInstance().logWarning(
                "Unable to generate DataSource id. _strDataSourceId is " + _strDataSourceId, exc);
      }
      return val;
    }

    /**
     * Only the external string is kept, so a null argument throws NullPointerException here.
     */
    public void setMembershipDataSourceId(Id dataSourceId)
    {
      _strDataSourceId = dataSourceId.toExternalString();
    }

    public List<String> getCourseTocIdList()
    {
      return _tocIdList;
    }

    /**
     * Returns null when the map is gone after deserialization or the entry was added only by Id.
     */
    public CourseToc getRegisteredCourseToc(Id id)
    {
      if (_tocAreaMap == null)
        return null;
      return _tocAreaMap.get(id.toExternalString());
    }

    /**
     * The early return means a second CourseToc with an already included id does not replace the
     * mapped object; otherwise the object is registered and the Id overload adds the id and
     * COURSE_TOC.
     */
    public void includeArea(CourseToc area)
    {
      if (isAreaIncluded(area))
        return;
      if (null == _tocAreaMap)
        _tocAreaMap = new HashMap<String, CourseToc>();
      _tocAreaMap.put(area.getId().toExternalString(), area);
      this.includeArea(area.getId());
    }

    /**
     * Adding COURSE_TOC is a no-op when it is already in the area list, so the first TOC entry is
     * what actually adds it.
     */
    public void includeArea(Id areaId)
    {
      if (isAreaIncluded(areaId))
        return;
      _tocIdList.add(areaId.toExternalString());
      this.includeArea(Area.COURSE_TOC);
    }

    public void excludeArea(CourseToc area)
    {
      if (null != _tocAreaMap)
        _tocAreaMap.remove(area.getId().toExternalString());
      this.excludeArea(area.getId());
    }

    /**
     * When the last TOC id goes, excluding COURSE_TOC removes its area string and clears the list
     * and map, which are already empty here.
     */
    public void excludeArea(Id areaId)
    {
      _tocIdList.remove(areaId.toExternalString());

      if (null != _tocAreaMap && _tocAreaMap.containsKey(areaId.toExternalString()))
        _tocAreaMap.remove(areaId.toExternalString());

      if (_tocIdList.isEmpty()) {
        this.excludeArea(Area.COURSE_TOC);
      }
    }

    public boolean isAreaIncluded(CourseToc area)
    {
      return isAreaIncluded(area.getId());
    }

    public boolean isAreaIncluded(Id area)
    {
      return _tocIdList.contains(area.toExternalString());
    }

    /**
     * Including ALL covers every component handle, even ones never added individually.
     */
    public boolean isCxComponentIncluded(String componentHandle)
    {
      return isAreaIncluded(Area.ALL) || _cxComponentList.contains(componentHandle);
    }

    public void includeCxComponent(String componentHandle)
    {
      // No duplicate check; repeated handles are harmless because lookups use contains.
      _cxComponentList.add(componentHandle);
    }

    /**
     * For ALL, every other value goes through the normal branch below, so dependencies are
     * honoured, while ALL's own string is added directly, since calling this method with ALL again
     * would recurse without end. Example: on an empty config, includeArea(GRADES) first adds
     * "MEMBERSHIP" and then "GRADES"; includeArea(CHAT_ARCHIVE) adds "CHATSESSION" before
     * "CHATARCHIVE".
     */
    public void includeArea(Area area)
    {
      if (area == Area.ALL)
      {
        Area[] set = Area.getValues();

        for (Area element : set)
        {
          if (element == Area.ALL) _areaList.add(Area.ALL.toExternalString());
          else includeArea(element);
        }
      }
      else
      {
        if (!isAreaIncluded(area))
        {
          if (area == Area.GRADES)
          {
            includeArea(Area.MEMBERSHIP);
          }
          else if (area == Area.CHAT_ARCHIVE)
          {
            includeArea(Area.CHAT_SESSION);
          }
          else if (area == Area.MEMBERSHIP_EXACT)
          {
            includeArea(Area.MEMBERSHIP);
          }

          _areaList.add(area.toExternalString());
        }
      }
    }

    /**
     * ALL is ignored because it is not a concrete area; the set is created on first use and stored
     * back under the area.
     */
    public void includeObject(Area eArea, String strId) {
        if (eArea == Area.ALL)
            return;
        Set<String> set = _includeObjectMap.get(eArea);
        if (set == null) {
            set = new HashSet<String>();
        }
        set.add(strId);
        _includeObjectMap.put(eArea, set);
  }

  /**
   * Returns null, not an empty set, for an area with no included objects.
   */
  public Set<String> getIncludedObjects(Area eArea) {
    return _includeObjectMap.get(eArea);
  }

  /**
   * Excluding ALL clears areas and TOC entries but not the component handle list, so handles added
   * by includeCxComponent stay included. Excluding a single area leaves the "ALL" string in place,
   * so isAreaIncluded(ALL) stays true.
   */
  public void excludeArea(Area area)
  {
    if (area == Area.ALL)
    {
      _areaList.clear();
      _tocIdList.clear();
      if (null != _tocAreaMap)
        _tocAreaMap.clear();
    }
    else if (area == Area.COURSE_TOC)
    {
      // Removing COURSE_TOC also drops every selected TOC entry, keeping the rule that TOC ids
      // exist only with COURSE_TOC.
      _areaList.remove(area.toExternalString());
      _tocIdList.clear();
      if (null != _tocAreaMap)
        _tocAreaMap.clear();
      }
    else
    {
      // Mirrors the include dependencies: dropping MEMBERSHIP also drops GRADES and
      // MEMBERSHIP_EXACT, and dropping CHAT_SESSION drops CHAT_ARCHIVE.
      if (area == Area.MEMBERSHIP)
      {
        if (isAreaIncluded(Area.GRADES))
          excludeArea(Area.GRADES);

        if (isAreaIncluded(Area.MEMBERSHIP_EXACT))
          excludeArea(Area.MEMBERSHIP_EXACT);
      }
      else if (area == Area.CHAT_SESSION)
      {
        if (isAreaIncluded(Area.CHAT_ARCHIVE))
        {
          excludeArea(Area.CHAT_ARCHIVE);
        }
      }
      _areaList.remove(area.toExternalString());
    }
  }

  public boolean isAreaIncluded(Area area)
  {
    return _areaList.contains(area.toExternalString());
  }

  public void setCallback(CloneCallback callback)
  {
    _callback = callback;
  }

  /**
   * true maps to LINKS_AND_REGISTERED and false to LINKS; setCloneOptions sets any option
   * directly.
   */
  @Deprecated
  public void setArchiveCSItems(boolean archiveCSItems) {
      _csCloneOptions = archiveCSItems ? CloneOptions.LINKS_AND_REGISTERED : CloneOptions.LINKS;
  }

  public CloneCallback getCallback()
  {
    return _callback;
  }

  public void setOriginalTargetCourseTocList(ArrayList<CourseToc> originalTargetCourseTocList)
  {
    _originalTargetCourseTocList = originalTargetCourseTocList;
  }

  public ArrayList<CourseToc> getOriginalTargetCourseTocList()
  {
    return _originalTargetCourseTocList;
  }

  public int getMaximumTransactionCount()
  {
    return _tranCount;
  }

  public void setMaximumTransactionCount(int tranCount)
  {
    _tranCount = tranCount;
  }
  /**
   * @return the loggedOnUser
   */
  public String getLoggedOnUser()
  {
    return _loggedOnUser;
  }

  /**
   * @param loggedOnUser the loggedOnUser to set
   */
  public void setLoggedOnUser(String loggedOnUser)
  {
    this._loggedOnUser = loggedOnUser;
  }

  public String getHostName()
  {
    return _hostName;
  }

  public void setHostName(String hostName)
  {
    _hostName = hostName;
  }

  /**
   * An empty or null name is replaced by the "course.copy.title" text from the "copy" bundle and
   * cached, so a name set to "" is overwritten on the next read.
   */
  public String getSourceName()
  {
    if (StringUtil.isEmpty(_sourceName))
    {
      BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("copy");
      _sourceName = bundle.getString("course.copy.title");
    }
    return _sourceName;
  }


  public void setSourceName(String name)
  {
    _sourceName = name;

  }


  public boolean getIsCommandLineRequest()
  {
    return _isCommandLineRequest;
  }


  public void setIsCommandLineRequest(boolean commandLineRequest)
  {
    _isCommandLineRequest = commandLineRequest;
  }

  public boolean isHadWarnings()
  {
    return _hadWarnings;
  }

  public void setHadWarnings(boolean hadWarnings)
  {
    _hadWarnings = hadWarnings;
  }

  public void setCloneOptions(CloneOptions archiveCSItems){
	  _csCloneOptions = archiveCSItems;
  }

  public void addWarningMessage(String bundle, String key, Object[] args)
  {
    _warningMessages.add(new BundleMessage(bundle, key, args));
  }

  public ArrayList<BundleMessage> getWarningMessages()
  {
    return _warningMessages;
  }

  /**
   * The derived value is cached in _copyType, so changing areas after the first call does not
   * change the copy type unless setCopyType is called again.
   */
  public CopyType getCopyType()
  {
    if (_copyType == null){
        // No copy type set: derive it from whether all areas are included.
        _copyType = (isAreaIncluded(Area.ALL)) ? CopyType.COPY_EXACT_COURSE : CopyType.COPY_NEW_COURSE;
    }
    return _copyType;
  }

  public void setCopyType(CopyType copyType)
  {
    _copyType = copyType;
  }

  /**
   * An empty string leaves the current type unchanged; an unknown name sets null, which makes the
   * next getCopyType derive it again.
   */
  public void setCopyType(String copyType) {
      if (StringUtil.notEmpty(copyType)) {
          _copyType = CopyType.fromName(copyType);
      }
  }

  public boolean getCsDirVerified()
  {
    return _csDirVerified;
  }

  public void setCsDirVerified(boolean csDirVerified)
  {
    _csDirVerified = csDirVerified;
  }

  public String getSrcHomeDir()
  {
    return _srcHomeDir;
  }

  public void setSrcHomeDir(String srcHomeDir)
  {
    _srcHomeDir = srcHomeDir;
  }

  public Set<String> getExcludedCsFolderIds()
  {
    return _excludedCsFolderIds;
  }

  /**
   * Non-empty ids are merged into any existing set rather than replacing it; a null or empty array
   * changes nothing.
   */
  public void setExcludedCsFolderIds(String[] excludedXythosIds)
  {
    if (excludedXythosIds != null && excludedXythosIds.length > 0)
    {
      if (_excludedCsFolderIds == null) {
          _excludedCsFolderIds = new HashSet<>();
      }

      for (String xythosId : excludedXythosIds) {
          if (StringUtil.notEmpty(xythosId)) {
              _excludedCsFolderIds.add(xythosId);
          }
      }
    }
  }

  public String getCsDir()
  {
    return _csDir;
  }

  public void setCsDir(String csDir)
  {
    _csDir = csDir;
  }

  /**
   * Restores the directory last given to setRawCsDir and marks it unverified again.
   */
  public void resetCsDir()
  {
    _csDir = _rawCsDir;
    _csDirVerified = false;
  }

  public String getRawCsDir()
  {
    return _rawCsDir;
  }

  /**
   * Sets both values, so a later setCsDir changes only the working directory.
   */
  public void setRawCsDir(String rawCsDir)
  {
    _rawCsDir = rawCsDir;
    _csDir = rawCsDir;
  }

  public CloneOptions getCloneOptions(){
	  return _csCloneOptions;
  }

  /**
   * True for every option except LINKS.
   */
  public boolean shouldCopyAnyCSItems(){
	  return _csCloneOptions != CloneOptions.LINKS;
  }

  public boolean shouldCopyAllCSItems(){
	  return _csCloneOptions == CloneOptions.LINKS_AND_COURSE_FILES;
  }

  public boolean shouldCopyCSItemByArea(){
	  return _csCloneOptions == CloneOptions.LINKS_AND_REGISTERED;
  }

  public void setIsFromAdminPanel(boolean fromAdminPanel)
  {
    this._fromAdminPanel = fromAdminPanel;
  }

  public boolean isFromAdminPanel()
  {
    return _fromAdminPanel;
  }

    /**
     * @return <code>true</code> if this is designed to be used for decrosslist purpose only.
     */
    public boolean isCloneForDecrossList()
    {
        return _cloneForDecrossList;
    }

    /**
     * Allowing the cloneConfig uses to set if cloneForDecrossList is set.
     * @param _cloneForDecrossList <code>true</code> if the underlying clone process is used for decross listing..
     */
    public void setCloneForDecrossList(boolean _cloneForDecrossList)
    {
        this._cloneForDecrossList = _cloneForDecrossList;
    }

    /**
     * Set if the copy log can be used.
     * @param useCopyLog <code>true</code> if the log can be used, <code>false</code> otherwise.
     */
    public void setUseCourseCopyLog(boolean useCopyLog) {
        _useCourseCopyLog = useCopyLog;
    }

    /**
     * Get if the course log can be used.
     * @return The course log access flag.
     */
    public boolean canUseCourseCopyLog() {
        return _useCourseCopyLog;
    }

    public Map<Area, Set<String>> getIncludeObjectMap() {
        return _includeObjectMap;
    }
    /**
     * Stores the given map itself; later includeObject calls add to it.
     */
    public void setIncludeObjectMap(Map<Area, Set<String>> _includeObjectMap) {
        this._includeObjectMap = _includeObjectMap;
    }

    public List<Id> getNodes() {
        return _nodes;
    }

    public void setNodes(List<Id> nodes) {
        this._nodes = nodes;
    }

    public Id getPrimaryNode() {
        return _primaryNode;
    }

    public void setPrimaryNode(Id node) {
        _primaryNode = node;
    }

    public long getQuota() {
        return _quota;
    }

    public void setQuota(long quota) {
        _quota = quota;
    }

    public Set<Id> getIncludedContent() {
        return _includedContent;
    }
    /**
     * Ids are kept in a HashSet, so adding the same id twice keeps one entry.
     */
    public void includeContent(Id includedContentId) {
        _includedContent.add(includedContentId);
    }

    public Id getTargetContentId() {
        return _targetContentId;
    }
    public void setTargetContentId(Id targetContentId) {
        _targetContentId = targetContentId;
    }

    public boolean getForceContentUnavailable() {
        return _forceContentUnavailable;
    }
    public void setForceContentUnavailable(boolean forceContentUnavailable) {
        _forceContentUnavailable = forceContentUnavailable;
    }
}
