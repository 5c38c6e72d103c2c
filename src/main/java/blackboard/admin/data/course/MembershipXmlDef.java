package blackboard.admin.data.course;

import blackboard.admin.data.AdminObjectXmlDef;

/**
 * Course membership XML definition.
 */
public interface MembershipXmlDef extends AdminObjectXmlDef
{
  /**
   * XML Attribute 'status'
   */
  static public final String AVAILABLE = "status";
  /**
   * XML Attribute 'x_bb_has_cartridge_access'
   */
  static public final String CATRIDGE_ACCESS = "x_bb_has_cartridge_access";
  /**
   * XML Attribute 'x_bb_enrollment_date'
   */
  static public final String ENROLLMENT_DATE = "x_bb_enrollment_date";
  /**
   * XML Attribute 'x_bb_included_in_roster'
   */
  static public final String INCLUDED_IN_ROSTER = "x_bb_included_in_roster";
  /**
   * XML Attribute 'x_bb_introduction'
   */
  static public final String INTRODUCTION = "x_bb_introduction";
  /**
   * XML Attribute 'x_bb_internal_id'
   */
  static public final String INTERNAL_ID = "x_bb_internal_id";
  /**
   * XML Attribute 'x_bb_internal_group_id'
   */
  static public final String INTERNAL_GROUP_ID = "x_bb_internal_group_id";
  /**
   * XML Attribute 'x_bb_internal_person_id'
   */
  static public final String INTERNAL_PERSON_ID = "x_bb_internal_person_id";
  /**
   * XML Attribute 'x_bb_last_access_date'
   */
  static public final String LAST_ACCESS_DATE = "x_bb_last_access_date";
  /**
   * XML Attribute 'x_bb_link_name_1'
   */
  static public final String LINK_NAME_1 = "x_bb_link_name_1";
  /**
   * XML Attribute 'x_bb_link_desc_1'
   */
  static public final String LINK_DESC_1 = "x_bb_link_desc_1";
  /**
   * XML Attribute 'x_bb_link_url_1'
   */
  static public final String LINK_URL_1 = "x_bb_link_url_1";
  /**
   * XML Attribute 'x_bb_link_name_2'
   */
  static public final String LINK_NAME_2 = "x_bb_link_name_2";
  /**
   * XML Attribute 'x_bb_link_desc_2'
   */
  static public final String LINK_DESC_2 = "x_bb_link_desc_2";
  /**
   * XML Attribute 'x_bb_link_url_2'
   */
  static public final String LINK_URL_2 = "x_bb_link_url_2";
  /**
   * XML Attribute 'x_bb_link_name_3'
   */
  static public final String LINK_NAME_3 = "x_bb_link_name_3";
  /**
   * XML Attribute 'x_bb_link_desc_3'
   */
  static public final String LINK_DESC_3 = "x_bb_link_desc_3";
  /**
   * XML Attribute 'x_bb_link_url_3'
   */
  static public final String LINK_URL_3 = "x_bb_link_url_3";
  /**
   * XML element 'member'
   */
  static public final String MEMBER_ELEMENT = "member";
  /**
   * XML Attribute 'membership'
   */
  static public final String MEMBERSHIP = "membership";
  /**
   * XML Attribute 'x_bb_notes'
   */
  static public final String NOTES = "x_bb_notes";
  /**
   * XML Attribute 'x_bb_private_information'
   */
  static public final String PRIVATE_INFORMATION = "x_bb_private_information";
  /**
   * XML Attribute 'x_bb_receive_email'
   */
  static public final String RECEIVE_EMAIL = "x_bb_receive_email";
  /**
   * XML Attribute 'role'
   */
  static public final String ROLE = "role";
  /**
   * XML Attribute 'roletype'
   */
  static public final String ROLE_TYPE = "roletype";
  /**
   * XML Attribute 'x_bb_roleidentifier'
   */
  static public final String ROLE_IDENTIFIER = "x_bb_roleidentifier";

  /**
   * XML Attribute 'idtype'
   */
  static public final String ID_TYPE = "idtype";
  /**
   * XML attribute for inherited membership
   */
  static public final String WEBCT_INHERITED_MEMBERSHIP = "x_bb_inheritedmembership";

  /**
   * Useful to track data which should be used for toggles
   */
  static public final String DATA_TYPE_TOGGLE = "DATA_TYPE_TOGGLE";

}
