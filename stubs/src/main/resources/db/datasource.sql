-- Stand-in for the host platform's data source and snapshot session tables (H2): only the tables and columns that
-- blackboard.admin's data source code, snapshot sessions and counts name. Runs after the core script (data_source,
-- users); safe to run again on a kept database.

-- Snapshot sessions (TemporarySnapshotSession) and the temporary tables that DataSourceDbPersister.SNAPSHOT_TABLE_NAMES
-- names, besides tmp_users (core) and tmp_key_maps (course copy).
CREATE TABLE IF NOT EXISTS tmp_ss_session (
  session_id VARCHAR(64) NOT NULL UNIQUE,
  date_started TIMESTAMP NOT NULL
);
CREATE TABLE IF NOT EXISTS tmp_observer_user (
  session_id VARCHAR(64) NOT NULL,
  observer_user_pk1 BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS tmp_ccc_key_mappings (
  session_guid VARCHAR(64) NOT NULL
);
CREATE TABLE IF NOT EXISTS tmp_ccc_badpk1 (
  session_guid VARCHAR(64) NOT NULL
);

-- Tables that DataSourceDbLoader counts in and no other script creates (term keeps a row status; the hierarchy
-- node and association tables have none).
CREATE TABLE IF NOT EXISTS term (
  pk1 BIGINT AUTO_INCREMENT,
  data_src_pk1 BIGINT NOT NULL,
  row_status INT DEFAULT 0 NOT NULL,
  dtmodified TIMESTAMP,
  CONSTRAINT TERM_PK PRIMARY KEY (pk1)
);
CREATE TABLE IF NOT EXISTS mi_node (
  pk1 BIGINT AUTO_INCREMENT,
  data_src_pk1 BIGINT NOT NULL,
  CONSTRAINT MI_NODE_PK PRIMARY KEY (pk1)
);
CREATE TABLE IF NOT EXISTS domain_user_coll (
  user_pk1 BIGINT NOT NULL,
  domain_pk1 BIGINT NOT NULL,
  parent_domain_pk1 BIGINT,
  data_src_pk1 BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS domain_course_coll (
  course_main_pk1 BIGINT NOT NULL,
  domain_pk1 BIGINT NOT NULL,
  parent_domain_pk1 BIGINT,
  data_src_pk1 BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS domain_organization_coll (
  course_main_pk1 BIGINT NOT NULL,
  domain_pk1 BIGINT NOT NULL,
  parent_domain_pk1 BIGINT,
  data_src_pk1 BIGINT NOT NULL
);

-- DataSourceDbPersister's create, modify and remove: the generic procedures of blackboard.db.impl.StandInProcedures
-- (alias data_source registered there).
CREATE ALIAS IF NOT EXISTS insert_data_source_proc FOR "blackboard.db.impl.StandInProcedures.insert";
CREATE ALIAS IF NOT EXISTS update_data_source_proc FOR "blackboard.db.impl.StandInProcedures.update";
CREATE ALIAS IF NOT EXISTS delete_data_source_proc FOR "blackboard.db.impl.StandInProcedures.delete";
-- DataSourceDbPersister's removeById (AdminDeleteProcedureQuery: data_source_rm(p1), p1 the pk1).
CREATE ALIAS IF NOT EXISTS data_source_rm FOR "blackboard.db.impl.StandInProcedures.removeDataSource";
