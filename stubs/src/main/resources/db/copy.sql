-- Stand-in for the host platform's course copy tables and procedures (H2): only the tables and columns that
-- blackboard.admin's copy SQL names, plus the course and order columns the stand-in procedures need. Runs after
-- the course script (course_main); safe to run again on a kept database.

-- Old and new pk1 of each row a copy session made, by table key (AdminCourseCloneOperator.loadMapping).
CREATE TABLE IF NOT EXISTS tmp_key_maps (
  session_id VARCHAR(64) NOT NULL,
  table_name VARCHAR(64) NOT NULL,
  old_pk1 BIGINT NOT NULL,
  new_pk1 BIGINT NOT NULL
);

ALTER TABLE course_main ADD COLUMN IF NOT EXISTS course_name VARCHAR(255);
ALTER TABLE course_main ADD COLUMN IF NOT EXISTS banner_url VARCHAR(1000);
ALTER TABLE course_main ADD COLUMN IF NOT EXISTS cartridge_pk1 BIGINT;

CREATE TABLE IF NOT EXISTS announcements (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  crsmain_pk1 BIGINT NOT NULL,
  subject VARCHAR(1000),
  announcement VARCHAR
);
CREATE TABLE IF NOT EXISTS calendar (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  crsmain_pk1 BIGINT NOT NULL,
  subject VARCHAR(1000),
  message VARCHAR
);
CREATE TABLE IF NOT EXISTS tasks (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  crsmain_pk1 BIGINT NOT NULL,
  subject VARCHAR(1000),
  description VARCHAR
);
CREATE TABLE IF NOT EXISTS staffinformation (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  crsmain_pk1 BIGINT NOT NULL,
  title VARCHAR(1000),
  biography VARCHAR,
  image VARCHAR(1000)
);
CREATE TABLE IF NOT EXISTS tab (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  crsmain_pk1 BIGINT NOT NULL,
  label VARCHAR(1000),
  page_header VARCHAR
);
CREATE TABLE IF NOT EXISTS course_registry (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  crsmain_pk1 BIGINT NOT NULL,
  registry_key VARCHAR(255) NOT NULL,
  registry_value VARCHAR(4000)
);

-- Content items (parent_pk1: the folder they are in), their files and the content handlers of proxy tools.
CREATE TABLE IF NOT EXISTS course_contents (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  crsmain_pk1 BIGINT NOT NULL,
  parent_pk1 BIGINT,
  title VARCHAR(1000),
  cnthndlr_handle VARCHAR(255),
  main_data VARCHAR,
  extended_data VARCHAR
);
CREATE TABLE IF NOT EXISTS files (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  file_name VARCHAR(1000),
  link_name VARCHAR(1000),
  storage_type VARCHAR(20)
);
CREATE TABLE IF NOT EXISTS course_contents_files (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  course_contents_pk1 BIGINT NOT NULL,
  files_pk1 BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS content_handlers (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  handle VARCHAR(255) NOT NULL,
  proxy_tools_pk1 BIGINT
);

-- Course menu entries (target_type: a CourseToc.Target name).
CREATE TABLE IF NOT EXISTS course_toc (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  crsmain_pk1 BIGINT NOT NULL,
  label VARCHAR(1000),
  internal_handle VARCHAR(255),
  target_type VARCHAR(20),
  position INT DEFAULT 0 NOT NULL,
  entry_ind CHAR(1) DEFAULT 'N' NOT NULL
);
CREATE TABLE IF NOT EXISTS link (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  course_toc_pk1 BIGINT,
  course_contents_pk1 BIGINT,
  announcements_pk1 BIGINT
);

-- Groups and the proxy tools that are told of copied groups, content and courses.
CREATE TABLE IF NOT EXISTS groups (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  crsmain_pk1 BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS application (
  application VARCHAR(255) PRIMARY KEY,
  proxy_tools_pk1 BIGINT
);
CREATE TABLE IF NOT EXISTS group_application (
  groups_pk1 BIGINT NOT NULL,
  application VARCHAR(255) NOT NULL
);
CREATE TABLE IF NOT EXISTS proxy_tools (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  active_ind CHAR(1) DEFAULT 'Y' NOT NULL,
  available_ind CHAR(1) DEFAULT 'Y' NOT NULL
);
CREATE TABLE IF NOT EXISTS proxy_links (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  proxy_tools_pk1 BIGINT NOT NULL,
  content_handlers_pk1 BIGINT,
  link_type VARCHAR(64),
  url VARCHAR(1000)
);

-- Blogs and journals (journal_ind Y), their entries.
CREATE TABLE IF NOT EXISTS blogs (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  crsmain_pk1 BIGINT NOT NULL,
  journal_ind CHAR(1) DEFAULT 'N' NOT NULL,
  title VARCHAR(1000),
  description VARCHAR
);
CREATE TABLE IF NOT EXISTS blog_entry (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  blogs_pk1 BIGINT NOT NULL,
  title VARCHAR(1000),
  description VARCHAR
);

-- Grade center: columns, grades, their history and attempts.
CREATE TABLE IF NOT EXISTS gradebook_main (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  crsmain_pk1 BIGINT NOT NULL,
  title VARCHAR(1000),
  description VARCHAR
);
CREATE TABLE IF NOT EXISTS gradebook_grade (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  gradebook_main_pk1 BIGINT NOT NULL,
  comments VARCHAR,
  for_student_comments VARCHAR
);
CREATE TABLE IF NOT EXISTS gradebook_log (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  gradebook_main_pk1 BIGINT NOT NULL,
  date_logged TIMESTAMP,
  instructor_comments VARCHAR,
  for_student_comments VARCHAR
);
CREATE TABLE IF NOT EXISTS attempt (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  gradebook_grade_pk1 BIGINT NOT NULL,
  instructor_comments VARCHAR,
  instructor_notes VARCHAR
);
CREATE TABLE IF NOT EXISTS group_attempt (
  pk1 BIGINT AUTO_INCREMENT PRIMARY KEY,
  gradebook_main_pk1 BIGINT NOT NULL,
  groups_pk1 BIGINT,
  instructor_comments VARCHAR,
  instructor_notes VARCHAR
);

-- Procedures that copy rows whose copies blackboard.admin reads back: methods of
-- blackboard.db.impl.CopyProcedures (see there).
CREATE ALIAS IF NOT EXISTS announcements_cp FOR "blackboard.db.impl.CopyProcedures.announcements";
CREATE ALIAS IF NOT EXISTS calendar_cp FOR "blackboard.db.impl.CopyProcedures.calendar";
CREATE ALIAS IF NOT EXISTS tasks_cp FOR "blackboard.db.impl.CopyProcedures.tasks";
CREATE ALIAS IF NOT EXISTS staffinformation_cp FOR "blackboard.db.impl.CopyProcedures.staffInformation";
CREATE ALIAS IF NOT EXISTS tab_cp FOR "blackboard.db.impl.CopyProcedures.tab";
CREATE ALIAS IF NOT EXISTS course_contents_cp FOR "blackboard.db.impl.CopyProcedures.courseContents";
CREATE ALIAS IF NOT EXISTS course_contents_fcp FOR "blackboard.db.impl.CopyProcedures.chosenCourseContents";
CREATE ALIAS IF NOT EXISTS files_ccf_cp FOR "blackboard.db.impl.CopyProcedures.contentFiles";
CREATE ALIAS IF NOT EXISTS course_contents_files_cp FOR "blackboard.db.impl.CopyProcedures.courseContentsFiles";
CREATE ALIAS IF NOT EXISTS course_toc_cp FOR "blackboard.db.impl.CopyProcedures.courseToc";
CREATE ALIAS IF NOT EXISTS course_toc_spe_cp FOR "blackboard.db.impl.CopyProcedures.chosenCourseToc";
CREATE ALIAS IF NOT EXISTS course_toc_content_cp FOR "blackboard.db.impl.CopyProcedures.contentCourseToc";
CREATE ALIAS IF NOT EXISTS course_users_cp FOR "blackboard.db.impl.CopyProcedures.courseUsers";
CREATE ALIAS IF NOT EXISTS course_users_exact_cp FOR "blackboard.db.impl.CopyProcedures.courseUsers";
CREATE ALIAS IF NOT EXISTS groups_cp FOR "blackboard.db.impl.CopyProcedures.groups";
CREATE ALIAS IF NOT EXISTS blog_journal_cp FOR "blackboard.db.impl.CopyProcedures.blogs";
CREATE ALIAS IF NOT EXISTS blog_journal_entry_cp FOR "blackboard.db.impl.CopyProcedures.blogEntries";
CREATE ALIAS IF NOT EXISTS gradebook_main_cp FOR "blackboard.db.impl.CopyProcedures.gradebookMain";
CREATE ALIAS IF NOT EXISTS gradebook_grade_cp FOR "blackboard.db.impl.CopyProcedures.gradebookGrade";
CREATE ALIAS IF NOT EXISTS gradebook_log_cp FOR "blackboard.db.impl.CopyProcedures.gradebookLog";
CREATE ALIAS IF NOT EXISTS attempt_cp FOR "blackboard.db.impl.CopyProcedures.attempt";
CREATE ALIAS IF NOT EXISTS group_attempt_cp FOR "blackboard.db.impl.CopyProcedures.groupAttempt";
CREATE ALIAS IF NOT EXISTS save_new_key FOR "blackboard.db.impl.CopyProcedures.saveNewKey";
CREATE ALIAS IF NOT EXISTS get_new_key FOR "blackboard.db.impl.CopyProcedures.getNewKey";
CREATE ALIAS IF NOT EXISTS reposition_course_toc FOR "blackboard.db.impl.CopyProcedures.repositionCourseToc";

-- Procedures whose rows blackboard.admin never reads back: they take their parameters and do nothing.
CREATE ALIAS IF NOT EXISTS community_crse_categories_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS gateway_course_categories_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS limited_grader_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS layout_family_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS layout_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS module_layout_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS layout_family_req_module_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS group_users_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS files_registries_ccf_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS course_content_group_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS course_contents_reviewed_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS course_toc_staff_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS cleanup_dst_gradebook FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS gradebook_type_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS gradebook_grading_period_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS gb_student_info_layout_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS gradebook_translator_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS gradebook_symbol_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS gradebook_formula_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS gradebook_custom_view_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS gradebook_settings_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS gradebook_color_scheme_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS interactive_count_col_def_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS gradebook_courseusers_ext_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS qti_result_data_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS update_gradebook_grade_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS files_af_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS attempt_files_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS group_attempt_files_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS interactive_count_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS delegated_grader_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS delegated_grader_user_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS delegated_grader_group_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS attempt_staged_grading_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS grp_attempt_staged_grading_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS attempt_receipt_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS attempt_receipt_user_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS attempt_receipt_file_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS rubric_eval_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS rubric_assoc_gb_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS blog_entry_user_status_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS course_navigation_item_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS course_application_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS crs_app_settings_rec FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS course_content_handlers_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS course_toc_settings_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS course_registry_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS files_cuu_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS course_user_uploads_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS files_gu_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS group_uploads_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS tasks_users_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS course_collab_session_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS group_collab_session_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS course_collab_archive_desc_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS course_vc_archive_event_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS group_collab_archive_desc_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS group_vc_archive_event_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS activity_accumulator_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS link_ct_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS link_ct_spe_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS link_a_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS link_cc_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS avl_rule_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS avl_crit_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS avl_crit_acl_group_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS avl_crit_acl_portal_role_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS avl_crit_acl_user_cp FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS purge_corrupt_asmt_assignment FOR "blackboard.db.impl.CopyProcedures.ignore";
CREATE ALIAS IF NOT EXISTS purge_orphan_cmp FOR "blackboard.db.impl.CopyProcedures.ignore";
