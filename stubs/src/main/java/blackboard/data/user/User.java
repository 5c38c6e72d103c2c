// Stand-in for the host platform's user record (attribute-backed): only the members that blackboard.admin calls.
package blackboard.data.user;

import blackboard.base.BbEnum;
import blackboard.data.BbObject;
import blackboard.persist.DataType;
import blackboard.persist.Id;

public class User extends BbObject
{
    private static final long serialVersionUID = 1L;
    public static final DataType DATA_TYPE = new DataType(User.class);

    public User()
    {
        for (String s : new String[] { "BatchUid", "UserName", "Password", "GivenName", "FamilyName", "EmailAddress",
                                       "StudentId" })
            _bbAttributes.setString(s, null);
        _bbAttributes.setBbEnum("Gender", Gender.UNKNOWN);
        _bbAttributes.setBoolean("IsAvailable", true);
        _bbAttributes.setId("DataSourceId", Id.UNSET_ID);
        _bbAttributes.setBbEnum("RowStatus", null);
        _bbAttributes.reset();
    }

    @Override
    public DataType getDataType()
    {
        return DATA_TYPE;
    }

    public String getBatchUid()
    {
        return _bbAttributes.getString("BatchUid");
    }

    public void setBatchUid(String v)
    {
        _bbAttributes.setString("BatchUid", v);
    }

    public String getUserName()
    {
        return _bbAttributes.getString("UserName");
    }

    public void setUserName(String v)
    {
        _bbAttributes.setString("UserName", v);
    }

    public String getPassword()
    {
        return _bbAttributes.getString("Password");
    }

    public void setPassword(String v)
    {
        _bbAttributes.setString("Password", v);
    }

    public String getGivenName()
    {
        return _bbAttributes.getString("GivenName");
    }

    public void setGivenName(String v)
    {
        _bbAttributes.setString("GivenName", v);
    }

    public String getFamilyName()
    {
        return _bbAttributes.getString("FamilyName");
    }

    public void setFamilyName(String v)
    {
        _bbAttributes.setString("FamilyName", v);
    }

    public String getEmailAddress()
    {
        return _bbAttributes.getString("EmailAddress");
    }

    public void setEmailAddress(String v)
    {
        _bbAttributes.setString("EmailAddress", v);
    }

    public String getStudentId()
    {
        return _bbAttributes.getString("StudentId");
    }

    public void setStudentId(String v)
    {
        _bbAttributes.setString("StudentId", v);
    }

    /**
     * No getIsAvailable is defined in this stub, unlike the platform's User.
     */
    public void setIsAvailable(boolean v)
    {
        _bbAttributes.setBoolean("IsAvailable", v);
    }

    public Id getDataSourceId()
    {
        return _bbAttributes.getSafeId("DataSourceId");
    }

    public static final class Gender extends BbEnum
    {
        private static final long serialVersionUID = 1L;
        /**
         * UNKNOWN is the only gender in this stub; the platform's User.Gender also defines FEMALE
         * and MALE.
         */
        public static final Gender UNKNOWN = new Gender("UNKNOWN");

        private Gender(String name)
        {
            super(name);
        }
    }
}
