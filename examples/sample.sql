-- Sample data for the QuareTro example: employee 7, title 500 (asset), events 100 and 101, and a
-- title 501 that updates title 500. Type and characteristic ids are those of settings.properties.
delete from EVA_REFERENCES; delete from EVA_TESTATA_EVENTO; delete from CES_ANAGRAFICA;
delete from REFDATA_FLOAT_VALUES; delete from REFDATA_COMBO_VALUES;
update SW9_SEQUENCES set LAST_ID = 4 where SEQ_NAME = 'EVAN_ID_EVA_REFERENCES';
insert into EVA_TESTATA_EVENTO values (100, '2026-01-10', 'EV-100', 'Sicurezza generale'), (101, '2026-03-02', 'EV-101', 'Sicurezza aggiornamento');
insert into CES_ANAGRAFICA values (500, 'T500', 'Sicurezza base', 1), (501, 'T501', 'Aggiornamento sicurezza', 1), (502, 'T502', 'Primo soccorso', 1);
insert into EVA_REFERENCES values (1, 10, 100, 7, null, 'N'), (2, 11, 100, 500, null, 'N'), (3, 11, 101, 500, null, 'N'), (4, 12, 501, 500, null, 'N');
insert into REFDATA_FLOAT_VALUES values (20, 100, 1, 4);
insert into REFDATA_COMBO_VALUES values (21, 100, 1, 'Positivo'), (22, 100, 1, 'Allievo');
