-- Stand-in for the host platform's category and portal role tables (H2): only the tables and columns that
-- blackboard.admin's category and role maps and SQL name. Runs after the core script (data_source, users);
-- safe to run again on a kept database. course_main is the course area's table (course.sql): no key refers to it.

-- Course categories and organization categories; the parent is a category of the same table.
CREATE TABLE IF NOT EXISTS gateway_categories (
  pk1 BIGINT AUTO_INCREMENT,
  batch_uid VARCHAR(256) NOT NULL,
  title VARCHAR(255),
  description VARCHAR(1000),
  frontpage_ind CHAR(1) DEFAULT 'N' NOT NULL,
  available_ind CHAR(1) DEFAULT 'Y' NOT NULL,
  restrict_ind CHAR(1) DEFAULT 'N' NOT NULL,
  gatewaycat_pk1 BIGINT,
  data_src_pk1 BIGINT NOT NULL,
  row_status INT DEFAULT 0 NOT NULL,
  dtmodified TIMESTAMP,
  CONSTRAINT GATEWAY_CATEGORIES_PK PRIMARY KEY (pk1),
  CONSTRAINT GATEWAY_CATEGORIES_AK1 UNIQUE (batch_uid),
  CONSTRAINT GATEWAY_CATEGORIES_FK1 FOREIGN KEY (gatewaycat_pk1) REFERENCES gateway_categories (pk1),
  CONSTRAINT GATEWAY_CATEGORIES_FK2 FOREIGN KEY (data_src_pk1) REFERENCES data_source (pk1)
);

CREATE TABLE IF NOT EXISTS community_categories (
  pk1 BIGINT AUTO_INCREMENT,
  batch_uid VARCHAR(256) NOT NULL,
  title VARCHAR(255),
  description VARCHAR(1000),
  frontpage_ind CHAR(1) DEFAULT 'N' NOT NULL,
  available_ind CHAR(1) DEFAULT 'Y' NOT NULL,
  restrict_ind CHAR(1) DEFAULT 'N' NOT NULL,
  commcat_pk1 BIGINT,
  data_src_pk1 BIGINT NOT NULL,
  row_status INT DEFAULT 0 NOT NULL,
  dtmodified TIMESTAMP,
  CONSTRAINT COMMUNITY_CATEGORIES_PK PRIMARY KEY (pk1),
  CONSTRAINT COMMUNITY_CATEGORIES_AK1 UNIQUE (batch_uid),
  CONSTRAINT COMMUNITY_CATEGORIES_FK1 FOREIGN KEY (commcat_pk1) REFERENCES community_categories (pk1),
  CONSTRAINT COMMUNITY_CATEGORIES_FK2 FOREIGN KEY (data_src_pk1) REFERENCES data_source (pk1)
);

-- Course sites in course categories, organizations in organization categories (crsmain_pk1: course_main).
CREATE TABLE IF NOT EXISTS gateway_course_categories (
  pk1 BIGINT AUTO_INCREMENT,
  gatewaycat_pk1 BIGINT NOT NULL,
  crsmain_pk1 BIGINT NOT NULL,
  available_ind CHAR(1) DEFAULT 'Y' NOT NULL,
  data_src_pk1 BIGINT NOT NULL,
  row_status INT DEFAULT 0 NOT NULL,
  dtmodified TIMESTAMP,
  CONSTRAINT GATEWAY_COURSE_CATEGORIES_PK PRIMARY KEY (pk1),
  CONSTRAINT GATEWAY_COURSE_CATEGORIES_AK1 UNIQUE (gatewaycat_pk1, crsmain_pk1),
  CONSTRAINT GATEWAY_COURSE_CATEGORIES_FK1 FOREIGN KEY (gatewaycat_pk1) REFERENCES gateway_categories (pk1)
    ON DELETE CASCADE,
  CONSTRAINT GATEWAY_COURSE_CATEGORIES_FK2 FOREIGN KEY (data_src_pk1) REFERENCES data_source (pk1)
);

CREATE TABLE IF NOT EXISTS community_course_categories (
  pk1 BIGINT AUTO_INCREMENT,
  commcat_pk1 BIGINT NOT NULL,
  crsmain_pk1 BIGINT NOT NULL,
  available_ind CHAR(1) DEFAULT 'Y' NOT NULL,
  data_src_pk1 BIGINT NOT NULL,
  row_status INT DEFAULT 0 NOT NULL,
  dtmodified TIMESTAMP,
  CONSTRAINT COMMUNITY_COURSE_CATEGORIES_PK PRIMARY KEY (pk1),
  CONSTRAINT COMMUNITY_COURSE_CATEGORIES_AK1 UNIQUE (commcat_pk1, crsmain_pk1),
  CONSTRAINT COMMUNITY_COURSE_CATEGORIES_FK1 FOREIGN KEY (commcat_pk1) REFERENCES community_categories (pk1)
    ON DELETE CASCADE,
  CONSTRAINT COMMUNITY_COURSE_CATEGORIES_FK2 FOREIGN KEY (data_src_pk1) REFERENCES data_source (pk1)
);

-- Portal roles, by batch uid (the roles that memberships name), and the portal roles of users.
CREATE TABLE IF NOT EXISTS portal_roles (
  pk1 BIGINT AUTO_INCREMENT,
  batch_uid VARCHAR(256) NOT NULL,
  CONSTRAINT PORTAL_ROLES_PK PRIMARY KEY (pk1),
  CONSTRAINT PORTAL_ROLES_AK1 UNIQUE (batch_uid)
);

CREATE TABLE IF NOT EXISTS user_roles (
  pk1 BIGINT AUTO_INCREMENT,
  users_pk1 BIGINT NOT NULL,
  portal_role_pk1 BIGINT NOT NULL,
  data_src_pk1 BIGINT NOT NULL,
  row_status INT DEFAULT 0 NOT NULL,
  dtmodified TIMESTAMP,
  CONSTRAINT USER_ROLES_PK PRIMARY KEY (pk1),
  CONSTRAINT USER_ROLES_AK1 UNIQUE (users_pk1, portal_role_pk1),
  CONSTRAINT USER_ROLES_FK1 FOREIGN KEY (users_pk1) REFERENCES users (pk1) ON DELETE CASCADE,
  CONSTRAINT USER_ROLES_FK2 FOREIGN KEY (portal_role_pk1) REFERENCES portal_roles (pk1) ON DELETE CASCADE,
  CONSTRAINT USER_ROLES_FK3 FOREIGN KEY (data_src_pk1) REFERENCES data_source (pk1)
);

-- Procedures: the generic ones of blackboard.db.impl.StandInProcedures (aliases gc, cc, gcc, ccc, userrole
-- registered there); the category inserts and saves go through blackboard.db.impl.CategoryProcedures first.
-- Snapshot session tags: gc, commcat, gcc, ccc, userrole.
CREATE ALIAS IF NOT EXISTS insert_gc_proc FOR "blackboard.db.impl.CategoryProcedures.insert";
CREATE ALIAS IF NOT EXISTS save_gc_proc FOR "blackboard.db.impl.CategoryProcedures.save";
CREATE ALIAS IF NOT EXISTS update_gc_proc FOR "blackboard.db.impl.CategoryProcedures.update";
CREATE ALIAS IF NOT EXISTS delete_gc_proc FOR "blackboard.db.impl.StandInProcedures.delete";
CREATE ALIAS IF NOT EXISTS insert_cc_proc FOR "blackboard.db.impl.CategoryProcedures.insert";
CREATE ALIAS IF NOT EXISTS save_cc_proc FOR "blackboard.db.impl.CategoryProcedures.save";
CREATE ALIAS IF NOT EXISTS update_cc_proc FOR "blackboard.db.impl.CategoryProcedures.update";
CREATE ALIAS IF NOT EXISTS delete_cc_proc FOR "blackboard.db.impl.StandInProcedures.delete";
CREATE ALIAS IF NOT EXISTS insert_gcc_proc FOR "blackboard.db.impl.CategoryProcedures.insert";
CREATE ALIAS IF NOT EXISTS save_gcc_proc FOR "blackboard.db.impl.CategoryProcedures.save";
CREATE ALIAS IF NOT EXISTS update_gcc_proc FOR "blackboard.db.impl.CategoryProcedures.update";
CREATE ALIAS IF NOT EXISTS delete_gcc_proc FOR "blackboard.db.impl.StandInProcedures.delete";
CREATE ALIAS IF NOT EXISTS insert_ccc_proc FOR "blackboard.db.impl.CategoryProcedures.insert";
CREATE ALIAS IF NOT EXISTS save_ccc_proc FOR "blackboard.db.impl.CategoryProcedures.save";
CREATE ALIAS IF NOT EXISTS update_ccc_proc FOR "blackboard.db.impl.CategoryProcedures.update";
CREATE ALIAS IF NOT EXISTS delete_ccc_proc FOR "blackboard.db.impl.StandInProcedures.delete";
CREATE ALIAS IF NOT EXISTS insert_userrole_proc FOR "blackboard.db.impl.StandInProcedures.insert";
CREATE ALIAS IF NOT EXISTS save_userrole_proc FOR "blackboard.db.impl.StandInProcedures.save";
CREATE ALIAS IF NOT EXISTS update_userrole_proc FOR "blackboard.db.impl.StandInProcedures.update";
CREATE ALIAS IF NOT EXISTS delete_userrole_proc FOR "blackboard.db.impl.StandInProcedures.delete";
CREATE ALIAS IF NOT EXISTS start_gc_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS end_gc_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS start_commcat_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS end_commcat_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS start_gcc_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS end_gcc_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS start_ccc_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS end_ccc_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS start_userrole_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS end_userrole_integration FOR "blackboard.db.impl.StandInProcedures.integration";
