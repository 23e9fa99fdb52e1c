-- The bundled database src/main/assets/corp, made with: sqlite3 src/main/assets/corp < src/main/sql/corp.sql
PRAGMA user_version = 2;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE master_wd (wd_id INTEGER PRIMARY KEY, wd_name TEXT);
CREATE TABLE master_district (dist_id INTEGER PRIMARY KEY, dist_name TEXT);
CREATE TABLE wd_dist (wd_id INTEGER, dist_id INTEGER);
CREATE TABLE master_block (block_id INTEGER PRIMARY KEY, dist_id INTEGER, block_name TEXT);
CREATE TABLE master_role (role_id INTEGER PRIMARY KEY, role_name TEXT);
CREATE TABLE master_head (head_id INTEGER PRIMARY KEY, head_name TEXT);
CREATE TABLE login_master (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_name TEXT, password TEXT, wd_id INTEGER, "for" INTEGER);
CREATE TABLE imei_master (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_slno INTEGER, imei TEXT, wd_id INTEGER, role_id INTEGER, modification_no INTEGER);
CREATE TABLE master_works (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_slno INTEGER, works_id TEXT, wd_id INTEGER, dist_id INTEGER, block_id INTEGER, head_id INTEGER, works_name TEXT, modification_no INTEGER);
CREATE TABLE master_work_group (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_slno INTEGER, works_id TEXT, wd_id INTEGER, dist_id INTEGER, block_id INTEGER, group_name TEXT, status TEXT, uploaded INTEGER);
CREATE TABLE work_group (_id INTEGER PRIMARY KEY AUTOINCREMENT, wd_id INTEGER, group_name TEXT, status TEXT DEFAULT 'W', uploaded INTEGER DEFAULT 1);
CREATE TABLE uploaded_image_path (_id INTEGER PRIMARY KEY AUTOINCREMENT, works_id TEXT, image_path TEXT, image_date TEXT, lat TEXT, lng TEXT, geo_location TEXT, uploaded INTEGER DEFAULT 0, imei TEXT, role_id TEXT);
CREATE TABLE selfie_image_path (_id INTEGER PRIMARY KEY AUTOINCREMENT, works_id TEXT, image_path TEXT, image_date TEXT, lat TEXT, lng TEXT, geo_location TEXT, uploaded INTEGER DEFAULT 0, imei TEXT, role_id TEXT, iv TEXT, key BLOB);
CREATE TABLE remark_note (_id INTEGER PRIMARY KEY AUTOINCREMENT, works_id TEXT, remarks TEXT, remark_date TEXT, uploaded INTEGER DEFAULT 0, imei TEXT, role_id TEXT);
CREATE TABLE physical_status (_id INTEGER PRIMARY KEY AUTOINCREMENT, works_id TEXT, layout INTEGER, foundation INTEGER, pl INTEGER, gf_ll INTEGER, gf_rl INTEGER, ff_ll INTEGER, ff_rl INTEGER, sf_ll INTEGER, sf_rl INTEGER, finishing INTEGER, complete INTEGER, status_date TEXT, not_started INTEGER, uploaded INTEGER DEFAULT 0, imei TEXT, role_id TEXT);
CREATE TABLE bridge_location (_id INTEGER PRIMARY KEY AUTOINCREMENT, works_id TEXT, lat TEXT, lng TEXT, taken_date TEXT, uploaded INTEGER DEFAULT 0);
CREATE TABLE monthly_progress (_id INTEGER PRIMARY KEY AUTOINCREMENT, works_id TEXT, foundation TEXT, sub_structure TEXT, super_structure TEXT, approach TEXT, financial TEXT, progress_date TEXT, status INTEGER DEFAULT 0);
CREATE TABLE date_changed (_id INTEGER PRIMARY KEY AUTOINCREMENT, system_date TEXT, event TEXT, uploaded INTEGER DEFAULT 0);

INSERT INTO master_wd VALUES (1, 'Patna Works Division'), (2, 'Gaya Works Division');
INSERT INTO master_district VALUES (1, 'Patna'), (2, 'Nalanda'), (3, 'Gaya');
INSERT INTO wd_dist VALUES (1, 1), (1, 2), (2, 3);
INSERT INTO master_block VALUES (1, 1, 'Phulwari'), (2, 1, 'Danapur'), (3, 2, 'Rajgir'), (4, 3, 'Bodh Gaya');
INSERT INTO master_role VALUES (1, 'Head Office'), (2, 'Executive Engineer'), (3, 'Assistant Engineer'), (4, 'Junior Engineer');
INSERT INTO master_head VALUES (1, 'School Building');
INSERT INTO login_master (user_name, password, wd_id, "for") VALUES ('bseidc', 'bseidc@123', 1, 1);
INSERT INTO master_works (server_slno, works_id, wd_id, dist_id, block_id, head_id, works_name, modification_no) VALUES
 (1, 'PAT001', 1, 1, 1, 1, 'Additional classrooms, Govt. Middle School Phulwari', 1),
 (2, 'PAT002', 1, 1, 1, 1, 'Boundary wall, Govt. High School Phulwari', 2),
 (3, 'PAT003', 1, 1, 2, 1, 'Science laboratory, Govt. High School Danapur', 3),
 (4, 'NAL001', 1, 2, 3, 1, 'Girls hostel, Kasturba Vidyalaya Rajgir', 3),
 (5, 'GAY001', 2, 3, 4, 1, 'Toilet block, Govt. Middle School Bodh Gaya', 3);
INSERT INTO work_group (wd_id, group_name, status, uploaded) VALUES
 (1, 'Group 1 (Phulwari)', 'W', 1), (1, 'Group 2 (Danapur)', 'W', 1), (1, 'Group 3 (Rajgir)', 'W', 1), (2, 'Group 4 (Bodh Gaya)', 'W', 1);
