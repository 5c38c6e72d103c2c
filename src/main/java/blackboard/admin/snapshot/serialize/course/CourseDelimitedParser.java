/*
 * Maps the columns of a delimited course or organization feed onto an AdminCourse.
 * parameterMappingInitialization builds two ordered label lists, the fixed legacy labels and the
 * labels the subclass returns from getBbListing, whose indexes line up with the CoursePosMap
 * positions, and it creates the override mask. controlMaskInitialization then marks in that mask
 * the positions named by the controlled fields setting, so it has to run after the mapping step.
 * validateHeaderLabel accepts a header label found in either list. handleAttributeMapping converts
 * one column value by its position, stores it on the course and copies the dirty flag onto the
 * attribute of the same name.
 */
package blackboard.admin.snapshot.serialize.course;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.AdminCourse;
import blackboard.admin.snapshot.config.OverriddenSetting;
import blackboard.admin.snapshot.config.OverriddenSnapshotSettingsHelper;
import blackboard.admin.snapshot.serialize.Parser;
import blackboard.admin.snapshot.util.ConversionUtility;
import blackboard.data.BbAttributes;
import blackboard.data.ValidationException;
import blackboard.data.course.Course;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;
import blackboard.xml.XmlUtil;

import java.util.BitSet;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * Subclasses choose the current label list through getBbListing, as CourseSiteDelimitedParser does
 * with the course list, and the object to fill through getObjectInstance; everything else about
 * positions and overrides is shared here.
 */
@Deprecated
public abstract class CourseDelimitedParser extends Parser {

  //Constants
  static final String CONTROLLED_SETTINGS="group.bb.controlled.fields";
  
  //Legacy column labels.
  static String _eeDataColumnList[]={ "abbreviated_title", "course_section_key", 
                                      "title", "course_description", 
                                      "start_date", "end_date", 
                                      "", "", 
                                      "", "", 
                                      "", "", 
                                      "", "", 
                                      "", "", 
                                      "", "", 
                                      "", "", 
                                      "", "",
                                      "", "", 
                                      "", "",
                                      "", 
                                      "new_course_section_key", 
                                      "template_key", 
                                      "", "",
                                      "","excludediscussionstarterposts"};
  
  /**
   * Current course labels, one per CoursePosMap position, 33 in all. For example, index 1
   * 'external_course_key' is GROUPBATCHUID_POS and index 27 'new_external_course_key' is
   * REPLACEMENTBATCHUID_POS. The legacy list above follows the same positions and keeps blank
   * entries where it has no column, e.g. 'template_key' sits at 28.
   */
  static String _bbCrsDataColumnList[]={ "course_id", "external_course_key",
                                         "course_name", "description",
                                         "start_date", "end_date",
                                         "classification_key", "new_data_source_key",
                                         "row_status", "enroll_option",
                                         "available_ind", "catalog_ind", 
                                         "desc_page", "duration",
                                         "lockout_ind", "pace",
                                         "service_level", "abs_limit", 
                                         "soft_limit", "upload_limit",
                                         "enroll_start", "enroll_end",
                                         "days_of_use", "institution_name",
                                         "fee", "allow_guest_ind",
                                         "enroll_access_code", "new_external_course_key",
                                         "template_course_key",  "allow_observer_ind",
                                         "locale", "locale_enforced",
                                         "discussion.board.topics.exclude"};
  
  /**
   * Organization labels follow the course list position by position, so 'organization_name' at
   * index 2 lands on TITLE_POS when this array is returned from getBbListing.
   */
  static String _bbOrgDataColumnList[]={ "organization_id", "external_organization_key", 
                                         "organization_name", "description", 
                                         "start_date", "end_date", 
                                         "classification_key", "new_data_source_key", 
                                         "row_status", "enroll_option", 
                                         "available_ind", "catalog_ind", 
                                         "desc_page", "duration", 
                                         "lockout_ind", "pace", 
                                         "service_level", "abs_limit", 
                                         "soft_limit", "upload_limit", 
                                         "enroll_start", "enroll_end", 
                                         "days_of_use", "institution_name", 
                                         "fee", "allow_guest_ind", 
                                         "enroll_access_code", "new_external_organization_key", 
                                         "template_organization_key", "allow_observer_ind", 
                                         "locale", "locale_enforced", 
                                         "discussion.board.topics.exclude", "discussion.board.topics.exclude"};
      
  /**
   * Read by CourseSiteDelimitedParser.validateHeaderForRequiredFields, which accepts a header as
   * soon as any one of these labels appears followed by the delimiter or by the end of the header.
   */
  static String _crsRequiredFieldList[]={ "external_course_key", "course_section_key"};
  /**
   * Organization counterpart of the course required labels, with the same position-free matching.
   */
  static String _orgRequiredFieldList[]={ "external_organization_key","course_section_key"};

  /**
   * ValidateHeaderLabel
   * This method loops through the list of column label headers and matches the list
   * with what the parser knows about, checking the legacy list first and the
   * BB Learn list second.
   *
   * @param line String
   * @return boolean
   */
  protected boolean validateHeaderLabel(String line){

    // Matching is exact and case sensitive with no trimming, so 'Title' or ' title' are rejected.
    // An empty label matches the blank legacy entries and is accepted.
    boolean bStatus = false;
    for (String element : _eeDataColumnList) {
      if (element.equals(line)) {
        bStatus = true;
        break;
      }
    }
    // A legacy match returns at once; the subclass list is only scanned when the legacy labels
    // have no match.
    if (bStatus) {
      return bStatus;
    }

    // The second list comes from the subclass, so a label can be valid for one subclass and not
    // for another.
    String [] list = getBbListing();
    for (String element : list) {
      if (element.equals(line)) {
        bStatus = true;
        break;
      }
    }       
    return bStatus;
   }
  
  
  /**
   * HandleAttributeMapping
   * Switch statement which handles the switch statements required to configure
   * each of the fields were going to bring over.
   *
   * @param obj IAdminObject
   * @param absolutePos int
   * @param tmp String
   * @param bIsDirty boolean
   * @throws ValidationException
   */
  protected void handleAttributeMapping(IAdminObject obj, int absolutePos, String tmp, boolean bIsDirty) throws ValidationException{

    // The cast throws ClassCastException for any object that is not an AdminCourse, so
    // getObjectInstance has to return one. Each case below stores the converted value and copies
    // bIsDirty onto the BbAttribute of the same name.
    AdminCourse objToReturn=(AdminCourse)obj;
    BbAttributes attribs= objToReturn.getBbAttributes();
    // Positions are CoursePosMap values, which equal the indexes in the label lists. Any other
    // position falls to default and is ignored.
    switch (absolutePos)
    {
      case CoursePosMap.COURSEID_POS:
        objToReturn.setCourseId(formatString(bIsDirty, tmp, -1));
        attribs.getBbAttribute("CourseId").setIsDirty(bIsDirty);
        break;

      // Unlike its neighbouring cases, this one touches no BbAttribute dirty flag.
      case CoursePosMap.GROUPBATCHUID_POS:
        objToReturn.setBatchUid(formatString(bIsDirty, tmp, -1));
        break;

      // Title and institution name pass 255 to formatString, while the other text columns pass -1.
      case CoursePosMap.TITLE_POS:
        objToReturn.setTitle(formatString(bIsDirty, tmp, 255));
        attribs.getBbAttribute("Title").setIsDirty(bIsDirty);
        break;
      
      case CoursePosMap.DESCRIPTION_POS:
        objToReturn.setDescription(formatString(bIsDirty, tmp, -1));
        attribs.getBbAttribute("Description").setIsDirty(bIsDirty);        
        break;

      // A start or end date also switches the duration type to DATE_RANGE, and a days-of-use value
      // switches it to FIXED_NUM_DAYS. When both kinds appear, whichever of these cases runs last
      // decides the duration type.
      case CoursePosMap.STARTDATE_POS:
        objToReturn.setStartDate(_conversionUtil.stringToCalendar(TextFormat.trimString(tmp,-1)));
        attribs.getBbAttribute("StartDate").setIsDirty(bIsDirty);
        objToReturn.setDurationType(Course.Duration.DATE_RANGE);
        attribs.getBbAttribute("DurationType").setIsDirty(bIsDirty);        
        break;

      case CoursePosMap.ENDDATE_POS:
        Calendar endDate = _conversionUtil.stringToCalendar(TextFormat.trimString(tmp,-1));
        // The end date is pushed to 23:59:59 of its own day, e.g. a value parsed as midnight of a
        // date becomes 23:59:59 of that same date; milliseconds are left as parsed.
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);
        objToReturn.setEndDate(endDate);
        attribs.getBbAttribute("EndDate").setIsDirty(bIsDirty);
        objToReturn.setDurationType(Course.Duration.DATE_RANGE);
        attribs.getBbAttribute("DurationType").setIsDirty(bIsDirty);
        break;

      case CoursePosMap.CLASSIFICATIONBATCHUID_POS:
        objToReturn.setClassificationBatchUid(formatString(bIsDirty, tmp, -1));
        attribs.getBbAttribute("ClassificationBatchUid").setIsDirty(bIsDirty);
        break;
      
      case CoursePosMap.DATASOURCEBATCHUID_POS:
        objToReturn.setDataSourceBatchUid(formatString(bIsDirty, tmp, -1));
        attribs.getBbAttribute("DataSourceBatchUid").setIsDirty(bIsDirty);
        break;

      case CoursePosMap.STATUS_POS:
        // Cases guarded by isTagEmpty return early on an empty value, leaving both the field and
        // its dirty flag untouched. Unguarded columns such as the dates, the fee, the locale and
        // the text fields are set even when empty.
        if(isTagEmpty(tmp)){return;}
        objToReturn.setRowStatus(_conversionUtil.stringToRowStatus(tmp));
        attribs.getBbAttribute("RowStatus").setIsDirty(bIsDirty);
        break;

      case CoursePosMap.ENROLLMENTTYPE_POS:
        if(isTagEmpty(tmp)){return;}
        objToReturn.setEnrollmentType(_conversionUtil.stringToEnrollment(tmp));
        attribs.getBbAttribute("EnrollmentType").setIsDirty(bIsDirty);
        break;

      case CoursePosMap.ISAVAILABLE_POS:
        if(isTagEmpty(tmp)){return;}
        // Boolean columns are trimmed before ConversionUtility.getBoolean reads them.
        objToReturn.setIsAvailable(ConversionUtility.getBoolean(TextFormat.trimString(tmp,-1)));
        attribs.getBbAttribute("IsAvailable").setIsDirty(bIsDirty);
        break;

      case CoursePosMap.CATALOG_POS:
        if(isTagEmpty(tmp)){return;}
        objToReturn.setShowInCatalog(ConversionUtility.getBoolean(TextFormat.trimString(tmp,-1)));
        attribs.getBbAttribute("ShowInCatalog").setIsDirty(bIsDirty);
        break;

      case CoursePosMap.HASDESCRIPTIONPAGE_POS:
        if(isTagEmpty(tmp)){return;}
        objToReturn.setHasDescriptionPage(ConversionUtility.getBoolean(TextFormat.trimString(tmp,-1)));
        attribs.getBbAttribute("HasDescriptionPage").setIsDirty(bIsDirty);
        break;

      case CoursePosMap.DURATIONTYPE_POS:
        if(isTagEmpty(tmp)){return;}
        objToReturn.setDurationType(_conversionUtil.stringToDuration(tmp));
        attribs.getBbAttribute("DurationType").setIsDirty(bIsDirty);
        break;

      case CoursePosMap.LOCKEDOUT_POS:
        if(isTagEmpty(tmp)){return;}
        objToReturn.setIsLockedOut(ConversionUtility.getBoolean(TextFormat.trimString(tmp,-1)));
        attribs.getBbAttribute("IsLockedOut").setIsDirty(bIsDirty);
        break;
        
      case CoursePosMap.PACETYPE_POS:
          if (isTagEmpty(tmp)) {
            return;
        }
        objToReturn.setPaceType(_conversionUtil.stringToPace(tmp));
        attribs.getBbAttribute("PaceType").setIsDirty(bIsDirty);
        break;
          
        
      case CoursePosMap.SERVICELEVELTYPE_POS:
          if (isTagEmpty(tmp)) {
              return;
          }
        objToReturn.setServiceLevelType(_conversionUtil.stringToServiceLevel(tmp));
        attribs.getBbAttribute("ServiceLevelType").setIsDirty(bIsDirty);
        break;

      case CoursePosMap.ABSOLUTELIMIT_POS:
        if(isTagEmpty(tmp)){return;}
        // The three size limits are parsed as long, days of use as int and the fee as float, each
        // through XmlUtil.
        objToReturn.setAbsoluteLimit(XmlUtil.parseLong(formatString(bIsDirty, tmp, -1)));
        attribs.getBbAttribute("AbsoluteLimit").setIsDirty(bIsDirty);
        break;
      
      case CoursePosMap.SOFTLIMIT_POS:
        if(isTagEmpty(tmp)){return;}
        objToReturn.setSoftLimit(XmlUtil.parseLong(formatString(bIsDirty, tmp, -1)));
        attribs.getBbAttribute("SoftLimit").setIsDirty(bIsDirty);
        break;

      case CoursePosMap.UPLOADLIMIT_POS:
        if(isTagEmpty(tmp)){return;}
        objToReturn.setUploadLimit(XmlUtil.parseLong(formatString(bIsDirty, tmp, -1)));
        attribs.getBbAttribute("UploadLimit").setIsDirty(bIsDirty);
        break;
      
      case CoursePosMap.ENROLLMENTSTART_POS:
        objToReturn.setEnrollmentStartDate(_conversionUtil.stringToCalendar(formatString(bIsDirty, tmp, -1)));
        attribs.getBbAttribute("EnrollmentStartDate").setIsDirty(bIsDirty);
        break;

      case CoursePosMap.ENROLLMENTEND_POS:
        objToReturn.setEnrollmentEndDate(_conversionUtil.stringToCalendar(TextFormat.trimString(tmp,-1)));
        attribs.getBbAttribute("EnrollmentEndDate").setIsDirty(bIsDirty);
        break;
        
      case CoursePosMap.NUMDAYSUSE_POS:
        if(isTagEmpty(tmp)){return;}
        objToReturn.setNumDaysOfUse(XmlUtil.parseInteger(TextFormat.trimString(tmp,-1)));
        attribs.getBbAttribute("NumDaysOfUse").setIsDirty(bIsDirty);
        // Giving days of use also forces FIXED_NUM_DAYS and marks DurationType dirty, overriding a
        // DATE_RANGE set earlier by a date column.
        objToReturn.setDurationType(Course.Duration.FIXED_NUM_DAYS);
        attribs.getBbAttribute("DurationType").setIsDirty(bIsDirty);
        break;
      
      case CoursePosMap.INSTITUTIONNAME_POS:
        objToReturn.setInstitutionName(formatString(bIsDirty, tmp, 255));
        attribs.getBbAttribute("InstitutionName").setIsDirty(bIsDirty);
        break;
      
      case CoursePosMap.FEE_POS:
        objToReturn.setFee(XmlUtil.parseFloat(formatString(bIsDirty, tmp, -1)));
        attribs.getBbAttribute("Fee").setIsDirty(bIsDirty);
        break;
      
      case CoursePosMap.ALLOWGUESTS_POS:
        if(isTagEmpty(tmp)){return;}
        objToReturn.setAllowGuests(ConversionUtility.getBoolean(TextFormat.trimString(tmp,-1)));
        attribs.getBbAttribute("AllowGuests").setIsDirty(bIsDirty);
        break;
      
      case CoursePosMap.ENROLLMENTACCESSCODE_POS:
        objToReturn.setEnrollmentAccessCode(formatString(bIsDirty, tmp, -1));
        attribs.getBbAttribute("EnrollmentAccessCode").setIsDirty(bIsDirty);
        break;
      
      case CoursePosMap.REPLACEMENTBATCHUID_POS:
        objToReturn.setReplacementBatchUid(formatString(bIsDirty, tmp, -1));
        attribs.getBbAttribute("ReplacementBatchUid").setIsDirty(bIsDirty);
        break;

      case CoursePosMap.TEMPLATEBATCHUID_POS:
        objToReturn.setTemplateBatchUid(formatString(bIsDirty, tmp, -1));
        attribs.getBbAttribute("TemplateBatchUid").setIsDirty(bIsDirty);
        break;

      case CoursePosMap.ALLOW_OBSERVERS_POS: 
          if(isTagEmpty(tmp)){return;}
          objToReturn.setAllowObservers(ConversionUtility.getBoolean(TextFormat.trimString(tmp,-1)));
          attribs.getBbAttribute("AllowObservers").setIsDirty(bIsDirty);
          break;
        
      case CoursePosMap.LOCALE_POS: 
          objToReturn.setLocale(formatString(bIsDirty, tmp, -1));
          attribs.getBbAttribute("Locale").setIsDirty(bIsDirty);
          break;
        
      case CoursePosMap.LOCALE_ENFORCED_POS: 
          if(isTagEmpty(tmp)){return;}
          objToReturn.setIsLocaleEnforced(ConversionUtility.getBoolean(TextFormat.trimString(tmp,-1)));
          attribs.getBbAttribute("IsLocaleEnforced").setIsDirty(bIsDirty);
          break;

      case CoursePosMap.CFG_EXCLUDE_DISCUSSION_STARTER_POSTS_POS:
          if(isTagEmpty(tmp)){return;}
          // Unlike the other boolean columns, this value is read with Boolean.valueOf on the
          // untrimmed text, so only 'true' in any letter case gives true, while ' true' or 'yes'
          // give false. It is stored as an overridden setting on the attributes rather than
          // through a course setter.
          OverriddenSnapshotSettingsHelper.saveOverriddenBooleanSetting(attribs, 
                                                                        OverriddenSetting.excludeDiscussionStarterPosts, 
                                                                        Boolean.valueOf(tmp));
          break;
          
      default:
        break;
     
     } 
   }
  
  /**
   * controlMaskInitialization
   * 
   * Reads the comma separated column names from the group.bb.controlled.fields
   * setting and marks the matching positions in the override mask. Names may come
   * from either the legacy or the current column list.
   */
  protected void controlMaskInitialization()
  {
    // When the setting is empty nothing is marked, and the mask stays as
    // parameterMappingInitialization created it; that method also creates _overrides, so it must
    // have run first.
    String tmp=_authority.getConfigurationManager().getSetting(CONTROLLED_SETTINGS);

    if (StringUtil.isEmpty(tmp)) { return; }

    // StringTokenizer skips empty tokens, so 'title,,fee' yields two names.
    StringTokenizer tkn = new StringTokenizer(tmp,",");
    
    while (tkn.hasMoreElements()) {
      String txt = (String)tkn.nextElement();
      
      //Mark the index in the legacy mapping; if the name is not found there,
      //fall back to the current mapping, and log names found in neither.
      try {
        // indexOf returns -1 for an unknown name and BitSet.set(-1) throws
        // IndexOutOfBoundsException, which is what moves the lookup to the current list. Example:
        // 'Title' becomes 'title', legacy index 2, so bit 2 (TITLE_POS) is set. 'course_name' is
        // not a legacy label and resolves to index 2 in the current list instead.
        _overrides.set(getLegacyPositionMapping().indexOf(txt.toLowerCase().trim()) );
      }
      catch(IndexOutOfBoundsException io){
        try {
          _overrides.set(getPositionMapping().indexOf(txt.toLowerCase().trim()) );
        }
        catch(IndexOutOfBoundsException io2){
          // A name found in neither list is only logged at debug level, and the loop carries on
          // with the next name.
          LogServiceFactory.getInstance().logDebug("In controlMaskInitialization, IndexOutOfBoundsException " +
                              "occurred. txt is " + txt, io2); 
        }
      }
    }
  }

  /**
  * InitializeColumnMap This method initializes the mapping variables for both the
  * legacy and the Blackboard learn related files, so the respective methods in this class
  * can more quickly process the imports. 
  */
  protected void parameterMappingInitialization(){
    // Both lists keep the array order, so the index of each label is its CoursePosMap position,
    // which handleAttributeMapping switches on.
    _legacyPosMapping = new LinkedList<>(); 
    for ( String element : _eeDataColumnList ) { _legacyPosMapping.addLast(element); }

    _posMapping = new LinkedList<>(); 

    // The current list depends on the subclass; CourseSiteDelimitedParser supplies the course
    // labels here.
    String dataList[] = getBbListing();
    for ( String element : dataList ) { _posMapping.addLast(element); }

    // The mask is sized to the current list, though BitSet grows if a later set goes beyond it.
    // Calling this method again replaces both lists and drops every override bit set so far.
    _overrides = new BitSet(dataList.length);    
  }
}
