// Stand-in for the host platform's course record (attribute-backed): only the members that blackboard.admin calls.
package blackboard.data.course;

import blackboard.base.BbEnum;
import blackboard.data.BbObject;
import blackboard.persist.DataType;
import blackboard.persist.Id;

import java.util.Calendar;

public class Course extends BbObject
{
    private static final long serialVersionUID = 1L;
    public static final DataType DATA_TYPE = new DataType(Course.class);

    public Course()
    {
        for (String s : new String[] { "CourseId", "Title", "Description", "BatchUid", "InstitutionName",
                                       "EnrollmentAccessCode", "Locale" })
            _bbAttributes.setString(s, null);
        for (String s : new String[] { "DataSourceId", "ClassificationId", "ImportTaskId", "ConvertTaskId",
                                       "CartridgeId" })
            _bbAttributes.setId(s, Id.UNSET_ID);
        for (String s : new String[] { "StartDate", "EndDate", "EnrollmentStartDate", "EnrollmentEndDate" })
            _bbAttributes.setCalendar(s, null);
        for (String s : new String[] { "IsAvailable", "ShowInCatalog", "HasDescriptionPage", "IsLockedOut",
                                       "AllowGuests", "AllowObservers", "IsLocaleEnforced", "IsChild" })
            _bbAttributes.setBoolean(s, false);
        for (String s : new String[] { "AbsoluteLimit", "SoftLimit", "UploadLimit" })
            _bbAttributes.setLong(s, 0L);
        _bbAttributes.setInteger("NumDaysOfUse", 0);
        _bbAttributes.setFloat("Fee", 0f);
        _bbAttributes.setBbEnum("ServiceLevelType", ServiceLevel.FULL);
        _bbAttributes.setBbEnum("DurationType", Duration.CONTINUOUS);
        _bbAttributes.setBbEnum("EnrollmentType", Enrollment.INSTRUCTOR_LED);
        _bbAttributes.setBbEnum("PaceType", Pace.INSTRUCTOR_LED);
        _bbAttributes.setBbEnum("UltraStatus", UltraStatus.CLASSIC);
        _bbAttributes.setBbEnum("RowStatus", null);
        _bbAttributes.setBbObject("Classification", null);
        _bbAttributes.reset();
    }

    @Override
    public DataType getDataType()
    {
        return DATA_TYPE;
    }

    public String getCourseId()
    {
        return _bbAttributes.getString("CourseId");
    }

    public void setCourseId(String v)
    {
        _bbAttributes.setString("CourseId", v);
    }

    public String getTitle()
    {
        return _bbAttributes.getString("Title");
    }

    public void setTitle(String v)
    {
        _bbAttributes.setString("Title", v);
    }

    public String getDescription()
    {
        return _bbAttributes.getString("Description");
    }

    public void setDescription(String v)
    {
        _bbAttributes.setString("Description", v);
    }

    public String getBatchUid()
    {
        return _bbAttributes.getString("BatchUid");
    }

    public void setBatchUid(String v)
    {
        _bbAttributes.setString("BatchUid", v);
    }

    public String getInstitutionName()
    {
        return _bbAttributes.getString("InstitutionName");
    }

    public void setInstitutionName(String v)
    {
        _bbAttributes.setString("InstitutionName", v);
    }

    public void setEnrollmentAccessCode(String v)
    {
        _bbAttributes.setString("EnrollmentAccessCode", v);
    }

    public void setLocale(String v)
    {
        _bbAttributes.setString("Locale", v);
    }

    public Id getDataSourceId()
    {
        return _bbAttributes.getSafeId("DataSourceId");
    }

    public void setDataSourceId(Id v)
    {
        _bbAttributes.setId("DataSourceId", v);
    }

    public Id getImportTaskId()
    {
        return _bbAttributes.getSafeId("ImportTaskId");
    }

    public void setConvertTaskId(Id v)
    {
        _bbAttributes.setId("ConvertTaskId", v);
    }

    public Id getCartridgeId()
    {
        return _bbAttributes.getSafeId("CartridgeId");
    }

    public void setCartridgeId(Id v)
    {
        _bbAttributes.setId("CartridgeId", v);
    }

    public boolean isChild()
    {
        return _bbAttributes.getSafeBoolean("IsChild");
    }

    /** An organization is a course of the community service level. */
    public boolean isOrganization()
    {
        return getServiceLevelType() == ServiceLevel.COMMUNITY;
    }

    public UltraStatus getUltraStatus()
    {
        return (UltraStatus)_bbAttributes.getBbEnum("UltraStatus");
    }

    public void setStartDate(Calendar v)
    {
        _bbAttributes.setCalendar("StartDate", v);
    }

    public void setEndDate(Calendar v)
    {
        _bbAttributes.setCalendar("EndDate", v);
    }

    public void setEnrollmentStartDate(Calendar v)
    {
        _bbAttributes.setCalendar("EnrollmentStartDate", v);
    }

    public void setEnrollmentEndDate(Calendar v)
    {
        _bbAttributes.setCalendar("EnrollmentEndDate", v);
    }

    public boolean getIsAvailable()
    {
        return _bbAttributes.getSafeBoolean("IsAvailable");
    }

    public void setIsAvailable(boolean v)
    {
        _bbAttributes.setBoolean("IsAvailable", v);
    }

    public void setShowInCatalog(boolean v)
    {
        _bbAttributes.setBoolean("ShowInCatalog", v);
    }

    public void setHasDescriptionPage(boolean v)
    {
        _bbAttributes.setBoolean("HasDescriptionPage", v);
    }

    public void setIsLockedOut(boolean v)
    {
        _bbAttributes.setBoolean("IsLockedOut", v);
    }

    public void setAllowGuests(boolean v)
    {
        _bbAttributes.setBoolean("AllowGuests", v);
    }

    public void setAllowObservers(boolean v)
    {
        _bbAttributes.setBoolean("AllowObservers", v);
    }

    public void setIsLocaleEnforced(boolean v)
    {
        _bbAttributes.setBoolean("IsLocaleEnforced", v);
    }

    public long getAbsoluteLimit()
    {
        return _bbAttributes.getSafeLong("AbsoluteLimit");
    }

    public void setAbsoluteLimit(long v)
    {
        _bbAttributes.setLong("AbsoluteLimit", v);
    }

    public long getSoftLimit()
    {
        return _bbAttributes.getSafeLong("SoftLimit");
    }

    public void setSoftLimit(long v)
    {
        _bbAttributes.setLong("SoftLimit", v);
    }

    public void setUploadLimit(long v)
    {
        _bbAttributes.setLong("UploadLimit", v);
    }

    public void setNumDaysOfUse(int v)
    {
        _bbAttributes.setInteger("NumDaysOfUse", v);
    }

    public void setFee(float v)
    {
        _bbAttributes.setFloat("Fee", v);
    }

    public ServiceLevel getServiceLevelType()
    {
        return (ServiceLevel)_bbAttributes.getBbEnum("ServiceLevelType");
    }

    public void setServiceLevelType(ServiceLevel v)
    {
        _bbAttributes.setBbEnum("ServiceLevelType", v);
    }

    public void setDurationType(Duration v)
    {
        _bbAttributes.setBbEnum("DurationType", v);
    }

    public void setEnrollmentType(Enrollment v)
    {
        _bbAttributes.setBbEnum("EnrollmentType", v);
    }

    public void setPaceType(Pace v)
    {
        _bbAttributes.setBbEnum("PaceType", v);
    }

    /**
     * This stub defines only the CLASSIC and ULTRA statuses, unlike the platform's
     * Course.UltraStatus, which also has statuses for an undecided course and an Ultra preview.
     */
    public static final class UltraStatus extends BbEnum
    {
        private static final long serialVersionUID = 1L;
        public static final UltraStatus CLASSIC = new UltraStatus("CLASSIC");
        public static final UltraStatus ULTRA = new UltraStatus("ULTRA");

        private UltraStatus(String name)
        {
            super(name);
        }

        public boolean isClassic()
        {
            return this == CLASSIC;
        }

        public boolean isUltra()
        {
            return this == ULTRA;
        }
    }

    public static final class ServiceLevel extends BbEnum
    {
        private static final long serialVersionUID = 1L;
        public static final ServiceLevel FULL = new ServiceLevel("FULL");
        public static final ServiceLevel COMMUNITY = new ServiceLevel("COMMUNITY");

        private ServiceLevel(String name)
        {
            super(name);
        }
    }

    public static final class Duration extends BbEnum
    {
        private static final long serialVersionUID = 1L;
        public static final Duration CONTINUOUS = new Duration("CONTINUOUS");
        public static final Duration DATE_RANGE = new Duration("DATE_RANGE");
        public static final Duration FIXED_NUM_DAYS = new Duration("FIXED_NUM_DAYS");

        private Duration(String name)
        {
            super(name);
        }
    }

    public static final class Enrollment extends BbEnum
    {
        private static final long serialVersionUID = 1L;
        public static final Enrollment INSTRUCTOR_LED = new Enrollment("INSTRUCTOR_LED");
        public static final Enrollment SELF_ENROLLMENT = new Enrollment("SELF_ENROLLMENT");
        public static final Enrollment EMAIL_ENROLLMENT = new Enrollment("EMAIL_ENROLLMENT");

        private Enrollment(String name)
        {
            super(name);
        }
    }

    public static final class Pace extends BbEnum
    {
        private static final long serialVersionUID = 1L;
        public static final Pace INSTRUCTOR_LED = new Pace("INSTRUCTOR_LED");
        public static final Pace SELF_PACED = new Pace("SELF_PACED");

        private Pace(String name)
        {
            super(name);
        }
    }
}
