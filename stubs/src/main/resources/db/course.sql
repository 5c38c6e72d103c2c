-- Stand-in for the host platform's course tables (H2): only the tables and columns that blackboard.admin's course
-- maps and SQL name. Runs after the core script (data_source, users); safe to run again on a kept database.

-- Course sites and organizations (service_level FULL or COMMUNITY). classify_batch_uid and delete_associations
-- only hold what the persisters send.
CREATE TABLE IF NOT EXISTS course_main (
  pk1 BIGINT AUTO_INCREMENT,
  batch_uid VARCHAR(256) NOT NULL,
  course_id VARCHAR(100),
  title VARCHAR(255),
  description VARCHAR(4000),
  institution_name VARCHAR(255),
  available_ind CHAR(1) DEFAULT 'N' NOT NULL,
  service_level VARCHAR(20) DEFAULT 'FULL' NOT NULL,
  classify_batch_uid VARCHAR(256),
  delete_associations CHAR(1),
  data_src_pk1 BIGINT NOT NULL,
  row_status INT DEFAULT 0 NOT NULL,
  dtmodified TIMESTAMP,
  CONSTRAINT COURSE_MAIN_PK PRIMARY KEY (pk1),
  CONSTRAINT COURSE_MAIN_AK1 UNIQUE (batch_uid),
  CONSTRAINT COURSE_MAIN_AK2 UNIQUE (course_id),
  CONSTRAINT COURSE_MAIN_FK1 FOREIGN KEY (data_src_pk1) REFERENCES data_source (pk1)
);

-- Enrollments, staff assignments and organization memberships.
CREATE TABLE IF NOT EXISTS course_users (
  pk1 BIGINT AUTO_INCREMENT,
  crsmain_pk1 BIGINT NOT NULL,
  users_pk1 BIGINT NOT NULL,
  role VARCHAR(20) DEFAULT 'STUDENT' NOT NULL,
  personal_info VARCHAR(4000),
  notes VARCHAR(4000),
  link_name_1 VARCHAR(255),
  link_url_1 VARCHAR(1000),
  link_desc_1 VARCHAR(1000),
  link_name_2 VARCHAR(255),
  link_url_2 VARCHAR(1000),
  link_desc_2 VARCHAR(1000),
  link_name_3 VARCHAR(255),
  link_url_3 VARCHAR(1000),
  link_desc_3 VARCHAR(1000),
  child_course_batch_uid VARCHAR(256),
  data_src_pk1 BIGINT NOT NULL,
  row_status INT DEFAULT 0 NOT NULL,
  dtmodified TIMESTAMP,
  CONSTRAINT COURSE_USERS_PK PRIMARY KEY (pk1),
  CONSTRAINT COURSE_USERS_AK1 UNIQUE (crsmain_pk1, users_pk1),
  CONSTRAINT COURSE_USERS_FK1 FOREIGN KEY (crsmain_pk1) REFERENCES course_main (pk1) ON DELETE CASCADE,
  CONSTRAINT COURSE_USERS_FK2 FOREIGN KEY (users_pk1) REFERENCES users (pk1) ON DELETE CASCADE,
  CONSTRAINT COURSE_USERS_FK3 FOREIGN KEY (data_src_pk1) REFERENCES data_source (pk1)
);

-- Parent/child course links.
CREATE TABLE IF NOT EXISTS course_course (
  pk1 BIGINT AUTO_INCREMENT,
  crsmain_parent_pk1 BIGINT NOT NULL,
  crsmain_pk1 BIGINT NOT NULL,
  data_src_pk1 BIGINT NOT NULL,
  row_status INT DEFAULT 0 NOT NULL,
  dtmodified TIMESTAMP,
  CONSTRAINT COURSE_COURSE_PK PRIMARY KEY (pk1),
  CONSTRAINT COURSE_COURSE_AK1 UNIQUE (crsmain_parent_pk1, crsmain_pk1),
  CONSTRAINT COURSE_COURSE_FK1 FOREIGN KEY (crsmain_parent_pk1) REFERENCES course_main (pk1) ON DELETE CASCADE,
  CONSTRAINT COURSE_COURSE_FK2 FOREIGN KEY (crsmain_pk1) REFERENCES course_main (pk1) ON DELETE CASCADE,
  CONSTRAINT COURSE_COURSE_FK3 FOREIGN KEY (data_src_pk1) REFERENCES data_source (pk1)
);

-- Links of a course to a standards sub-document (by the sub-document's uid).
CREATE TABLE IF NOT EXISTS lrn_stds_crs_main (
  pk1 BIGINT AUTO_INCREMENT,
  crsmain_pk1 BIGINT NOT NULL,
  sub_doc_uid VARCHAR(256) NOT NULL,
  CONSTRAINT LRN_STDS_CRS_MAIN_PK PRIMARY KEY (pk1),
  CONSTRAINT LRN_STDS_CRS_MAIN_AK1 UNIQUE (crsmain_pk1, sub_doc_uid),
  CONSTRAINT LRN_STDS_CRS_MAIN_FK1 FOREIGN KEY (crsmain_pk1) REFERENCES course_main (pk1) ON DELETE CASCADE
);

-- Procedures: the generic ones of blackboard.db.impl.StandInProcedures (aliases course, cu, ccm, course_course
-- registered there), save_/delete_std_assoc_proc of blackboard.db.impl.StandardSubDocumentProcedures.
CREATE ALIAS IF NOT EXISTS insert_course_proc FOR "blackboard.db.impl.StandInProcedures.insert";
CREATE ALIAS IF NOT EXISTS save_course_proc FOR "blackboard.db.impl.StandInProcedures.save";
CREATE ALIAS IF NOT EXISTS update_course_proc FOR "blackboard.db.impl.StandInProcedures.update";
CREATE ALIAS IF NOT EXISTS delete_course_proc FOR "blackboard.db.impl.StandInProcedures.delete";
CREATE ALIAS IF NOT EXISTS insert_cu_proc FOR "blackboard.db.impl.StandInProcedures.insert";
CREATE ALIAS IF NOT EXISTS save_cu_proc FOR "blackboard.db.impl.StandInProcedures.save";
CREATE ALIAS IF NOT EXISTS update_cu_proc FOR "blackboard.db.impl.StandInProcedures.update";
CREATE ALIAS IF NOT EXISTS delete_cu_proc FOR "blackboard.db.impl.StandInProcedures.delete";
CREATE ALIAS IF NOT EXISTS insert_ccm_proc FOR "blackboard.db.impl.StandInProcedures.insert";
CREATE ALIAS IF NOT EXISTS save_ccm_proc FOR "blackboard.db.impl.StandInProcedures.save";
CREATE ALIAS IF NOT EXISTS update_ccm_proc FOR "blackboard.db.impl.StandInProcedures.update";
CREATE ALIAS IF NOT EXISTS delete_course_course_proc FOR "blackboard.db.impl.StandInProcedures.delete";
CREATE ALIAS IF NOT EXISTS save_std_assoc_proc FOR "blackboard.db.impl.StandardSubDocumentProcedures.save";
CREATE ALIAS IF NOT EXISTS delete_std_assoc_proc FOR "blackboard.db.impl.StandardSubDocumentProcedures.delete";
CREATE ALIAS IF NOT EXISTS start_course_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS end_course_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS start_org_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS end_org_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS start_cu_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS end_cu_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS start_ou_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS end_ou_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS start_cc_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS end_cc_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS start_std_assoc_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS end_std_assoc_integration FOR "blackboard.db.impl.StandInProcedures.integration";
