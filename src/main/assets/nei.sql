CREATE TABLE Drugs (DrugID INTEGER PRIMARY KEY, DrugName TEXT, GenericName TEXT);
CREATE TABLE DrugContentHeader (DrugContentHeaderID INTEGER PRIMARY KEY, HeaderDescription TEXT, HeaderHtml TEXT);
CREATE TABLE DrugContent (GenericName TEXT, DrugContentHeaderID INTEGER, TextHTML TEXT);
CREATE TABLE DrugUse (GenericName TEXT, Use TEXT);
CREATE TABLE DrugConsiderations (GenericName TEXT, ConsiderationsID INTEGER, CategoryCode TEXT, RankID INTEGER);
CREATE TABLE Considerations (ConsiderationsID INTEGER PRIMARY KEY, CategoryCode TEXT, Description TEXT);
CREATE TABLE Category (CategoryID INTEGER PRIMARY KEY, CategoryCode TEXT, CategoryDescription TEXT, CategoryImage TEXT);
CREATE TABLE DrugElriFen (DrugName TEXT, GLOBALDATADRUGNAME TEXT, GLOBALDATADRUGID INTEGER);
CREATE TABLE CADrugs (DrugID INTEGER PRIMARY KEY, DrugName TEXT, GenericName TEXT);
CREATE TABLE CADrugContentHeader (DrugContentHeaderID INTEGER PRIMARY KEY, HeaderDescription TEXT, HeaderHtml TEXT);
CREATE TABLE CADrugContent (GenericName TEXT, DrugContentHeaderID INTEGER, TextHTML TEXT);
CREATE TABLE CADrugUse (GenericName TEXT, Use TEXT);
CREATE TABLE CADrugConsiderations (GenericName TEXT, ConsiderationsID INTEGER, CategoryCode TEXT, RankID INTEGER);
CREATE TABLE CAConsiderations (ConsiderationsID INTEGER PRIMARY KEY, CategoryCode TEXT, Description TEXT);
INSERT INTO Drugs VALUES (1, 'Brenvola', 'talvorex'), (2, 'Miquendra', 'pexilorane'), (3, 'Sorvanta', 'quendamide'), (4, 'Tiprolux', 'zeravotine');
INSERT INTO DrugElriFen VALUES ('Brenvola', 'BRENVOLA', 9001), ('Miquendra', 'MIQUENDRA', 9002), ('Sorvanta', 'SORVANTA', 9003), ('Tiprolux', 'TIPROLUX', 9004);
INSERT INTO DrugContentHeader VALUES (1, 'Indications', '<h2>Indications</h2>'), (2, 'Dosing', '<h2>Dosing</h2>'), (3, 'Warnings', '<h2>Warnings</h2>');
INSERT INTO DrugContent VALUES
('talvorex', 1, '<p>Talvorex eases anxiety and sleeplessness.</p>'),
('talvorex', 2, '<ul><li>5 mg at night</li><li>Guide: www.example.org/talvorex</li></ul>'),
('talvorex', 3, '<ul><li>May cause drowsiness. Poison line 1-800-555-0100</li></ul>'),
('pexilorane', 1, '<p>Pexilorane eases anxiety.</p>'),
('pexilorane', 2, '<ul><li>10 mg twice a day</li></ul>'),
('pexilorane', 3, '<ul><li>Avoid alcohol.</li></ul>'),
('quendamide', 1, '<p>Quendamide prevents migraine.</p>'),
('quendamide', 2, '<ul><li>20 mg once a day</li></ul>'),
('quendamide', 3, '<ul><li>Stop if a rash appears.</li></ul>'),
('zeravotine', 1, '<p>Zeravotine eases panic and anxiety.</p>'),
('zeravotine', 2, '<ul><li>2 mg in the morning</li></ul>'),
('zeravotine', 3, '<ul><li>Strongly interacts with alcohol.</li></ul>');
INSERT INTO DrugUse VALUES ('talvorex', 'Anxiety'), ('talvorex', 'Insomnia'), ('pexilorane', 'Anxiety'), ('quendamide', 'Migraine'), ('zeravotine', 'Panic disorder');
INSERT INTO Category VALUES (1, 'PRESCRIBE', 'Prescribe for', 'prescribe.png'), (2, 'SIDEEFFECT', 'Cause less of this side effect', 'side_effects.png'), (3, 'INTERACTION', 'Interact less with', 'interactions.png');
INSERT INTO Considerations VALUES (1, 'PRESCRIBE', 'Generalised anxiety'), (2, 'PRESCRIBE', 'Sleeplessness'), (3, 'PRESCRIBE', 'Migraine prevention'), (10, 'SIDEEFFECT', 'Drowsiness'), (11, 'SIDEEFFECT', 'Weight gain'), (20, 'INTERACTION', 'Alcohol');
INSERT INTO DrugConsiderations VALUES
('talvorex', 1, 'PRESCRIBE', 1), ('talvorex', 2, 'PRESCRIBE', 1), ('talvorex', 10, 'SIDEEFFECT', 2), ('talvorex', 11, 'SIDEEFFECT', 1), ('talvorex', 20, 'INTERACTION', 2),
('pexilorane', 1, 'PRESCRIBE', 1), ('pexilorane', 10, 'SIDEEFFECT', 3), ('pexilorane', 20, 'INTERACTION', 1),
('quendamide', 3, 'PRESCRIBE', 1),
('zeravotine', 1, 'PRESCRIBE', 1), ('zeravotine', 10, 'SIDEEFFECT', 1), ('zeravotine', 20, 'INTERACTION', 3);
INSERT INTO CADrugs VALUES (1, 'Brenvola', 'talvorex'), (2, 'Sorvanta', 'quendamide');
INSERT INTO CADrugContentHeader VALUES (1, 'Use in children', '<h2>Use in children</h2>'), (2, 'Child dosing', '<h2>Child dosing</h2>');
INSERT INTO CADrugContent VALUES
('talvorex', 1, '<p>Talvorex for children aged 6 and over.</p>'),
('talvorex', 2, '<ul><li>1 mg at night</li></ul>'),
('quendamide', 1, '<p>Quendamide for children aged 12 and over.</p>'),
('quendamide', 2, '<ul><li>5 mg once a day</li></ul>');
INSERT INTO CADrugUse VALUES ('talvorex', 'Night terrors'), ('quendamide', 'Night terrors');
INSERT INTO CAConsiderations VALUES (1, 'PRESCRIBE', 'Night terrors'), (10, 'SIDEEFFECT', 'Daytime sleepiness');
INSERT INTO CADrugConsiderations VALUES ('talvorex', 1, 'PRESCRIBE', 1), ('talvorex', 10, 'SIDEEFFECT', 2), ('quendamide', 1, 'PRESCRIBE', 1), ('quendamide', 10, 'SIDEEFFECT', 1);
