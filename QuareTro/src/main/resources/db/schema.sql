-- Tables and columns that the QuareTro documents read and write (PostgreSQL).
create table if not exists EVA_TESTATA_EVENTO (
  ID_EVENTO bigint primary key,
  DATA_EVENTO timestamp,
  NRO_EVENTO varchar(20),
  DESCR_TITOLO varchar(500)
);
create table if not exists EVA_REFERENCES (
  ID_EVA_REFERENCES bigint primary key,
  ID_EVA_REFERENCE_TYPES bigint,
  ID_EVENTO bigint,
  ID_FOR_ALL bigint,
  ID_CONTATTO bigint,
  IS_MODELLO varchar(1)
);
create table if not exists REFDATA_FLOAT_VALUES (
  ID_EVA_REF_CDATA bigint,
  ID_MODULE_REC_ID bigint,
  ID_EVA_REFERENCES bigint,
  VALUE double precision
);
create table if not exists REFDATA_COMBO_VALUES (
  ID_EVA_REF_CDATA bigint,
  ID_MODULE_REC_ID bigint,
  ID_EVA_REFERENCES bigint,
  VALUE varchar(200)
);
create table if not exists SW9_SEQUENCES (
  SEQ_NAME varchar(50) primary key,
  LAST_ID bigint
);
insert into SW9_SEQUENCES (SEQ_NAME, LAST_ID) values ('EVAN_ID_EVA_REFERENCES', 0) on conflict do nothing;
create table if not exists CES_ANAGRAFICA (
  ID_CESPITE bigint primary key,
  COD_CESPITE varchar(50),
  DESCR_CESPITE varchar(500),
  ID_STATO_CESPITE integer
);
