-- Stand-in for the host platform's database schema (H2): only the tables and columns that blackboard.admin uses.
-- Run on the first connection (blackboard.db.ConnectionManager); safe to run again on a kept database.

CREATE TABLE IF NOT EXISTS data_source (
  pk1 BIGINT AUTO_INCREMENT,
  batch_uid VARCHAR(256) NOT NULL,
  description VARCHAR(4000),
  row_status INT DEFAULT 0 NOT NULL,
  CONSTRAINT DATA_SOURCE_PK PRIMARY KEY (pk1),
  CONSTRAINT DATA_SOURCE_AK1 UNIQUE (batch_uid)
);
INSERT INTO data_source (batch_uid, description)
  SELECT 'SYSTEM', 'System data source' WHERE NOT EXISTS (SELECT 1 FROM data_source WHERE batch_uid = 'SYSTEM');

CREATE TABLE IF NOT EXISTS users (
  pk1 BIGINT AUTO_INCREMENT,
  batch_uid VARCHAR(256),
  user_id VARCHAR(100),
  passwd VARCHAR(256),
  firstname VARCHAR(100),
  lastname VARCHAR(100),
  email VARCHAR(256),
  student_id VARCHAR(100),
  available_ind CHAR(1) DEFAULT 'Y' NOT NULL,
  data_src_pk1 BIGINT NOT NULL,
  row_status INT DEFAULT 0 NOT NULL,
  dtcreated TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  dtmodified TIMESTAMP,
  CONSTRAINT USERS_PK PRIMARY KEY (pk1),
  CONSTRAINT USERS_AK1 UNIQUE (batch_uid),
  CONSTRAINT USERS_AK2 UNIQUE (user_id),
  CONSTRAINT USERS_FK1 FOREIGN KEY (data_src_pk1) REFERENCES data_source (pk1)
);

CREATE TABLE IF NOT EXISTS observer_user (
  pk1 BIGINT AUTO_INCREMENT,
  observer_pk1 BIGINT NOT NULL,
  users_pk1 BIGINT NOT NULL,
  data_src_pk1 BIGINT NOT NULL,
  row_status INT DEFAULT 0 NOT NULL,
  dtmodified TIMESTAMP,
  CONSTRAINT OBSERVER_USER_PK PRIMARY KEY (pk1),
  CONSTRAINT OBSERVER_USER_AK1 UNIQUE (observer_pk1, users_pk1),
  CONSTRAINT OBSERVER_USER_FK1 FOREIGN KEY (observer_pk1) REFERENCES users (pk1) ON DELETE CASCADE,
  CONSTRAINT OBSERVER_USER_FK2 FOREIGN KEY (users_pk1) REFERENCES users (pk1) ON DELETE CASCADE,
  CONSTRAINT OBSERVER_USER_FK3 FOREIGN KEY (data_src_pk1) REFERENCES data_source (pk1)
);

-- Users that a snapshot session saved (PersonDbLoader.loadBySessionId).
CREATE TABLE IF NOT EXISTS tmp_users (
  session_id VARCHAR(64) NOT NULL,
  users_pk1 BIGINT NOT NULL
);

-- Stored procedures: generic methods of blackboard.db.impl.StandInProcedures (see there); a new table needs
-- its alias in StandInProcedures.TABLES and the aliases below.
CREATE ALIAS IF NOT EXISTS insert_user_proc FOR "blackboard.db.impl.StandInProcedures.insert";
CREATE ALIAS IF NOT EXISTS save_user_proc FOR "blackboard.db.impl.StandInProcedures.save";
CREATE ALIAS IF NOT EXISTS update_user_proc FOR "blackboard.db.impl.StandInProcedures.update";
CREATE ALIAS IF NOT EXISTS delete_user_proc FOR "blackboard.db.impl.StandInProcedures.delete";
CREATE ALIAS IF NOT EXISTS start_user_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS end_user_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS insert_obs_user_proc FOR "blackboard.db.impl.StandInProcedures.insert";
CREATE ALIAS IF NOT EXISTS save_obs_user_proc FOR "blackboard.db.impl.StandInProcedures.save";
CREATE ALIAS IF NOT EXISTS update_obs_user_proc FOR "blackboard.db.impl.StandInProcedures.update";
CREATE ALIAS IF NOT EXISTS delete_obs_user_proc FOR "blackboard.db.impl.StandInProcedures.delete";
CREATE ALIAS IF NOT EXISTS start_obs_user_integration FOR "blackboard.db.impl.StandInProcedures.integration";
CREATE ALIAS IF NOT EXISTS end_obs_user_integration FOR "blackboard.db.impl.StandInProcedures.integration";

-- Each area's tables and procedures.
RUNSCRIPT FROM 'classpath:/db/course.sql';
RUNSCRIPT FROM 'classpath:/db/category.sql';
RUNSCRIPT FROM 'classpath:/db/datasource.sql';
RUNSCRIPT FROM 'classpath:/db/copy.sql';
