-- Lookup lists of the local database (SMDBHandler): each table holds code and description,
-- religion and location also hold rank, the order in which pickers show them.

CREATE TABLE height (code TEXT PRIMARY KEY, description TEXT NOT NULL);
CREATE TABLE religion (code TEXT PRIMARY KEY, description TEXT NOT NULL, rank INTEGER NOT NULL);
CREATE TABLE location (code TEXT PRIMARY KEY, description TEXT NOT NULL, rank INTEGER NOT NULL);
CREATE TABLE maritalstatus (code TEXT PRIMARY KEY, description TEXT NOT NULL);
CREATE TABLE mothertongue (code TEXT PRIMARY KEY, description TEXT NOT NULL);

INSERT INTO height (code, description) VALUES
('C122', '4ft 0in (122 cm)'),
('C124', '4ft 1in (124 cm)'),
('C127', '4ft 2in (127 cm)'),
('C130', '4ft 3in (130 cm)'),
('C132', '4ft 4in (132 cm)'),
('C135', '4ft 5in (135 cm)'),
('C137', '4ft 6in (137 cm)'),
('C140', '4ft 7in (140 cm)'),
('C142', '4ft 8in (142 cm)'),
('C145', '4ft 9in (145 cm)'),
('C147', '4ft 10in (147 cm)'),
('C150', '4ft 11in (150 cm)'),
('C152', '5ft 0in (152 cm)'),
('C155', '5ft 1in (155 cm)'),
('C157', '5ft 2in (157 cm)'),
('C160', '5ft 3in (160 cm)'),
('C163', '5ft 4in (163 cm)'),
('C165', '5ft 5in (165 cm)'),
('C168', '5ft 6in (168 cm)'),
('C170', '5ft 7in (170 cm)'),
('C173', '5ft 8in (173 cm)'),
('C175', '5ft 9in (175 cm)'),
('C178', '5ft 10in (178 cm)'),
('C180', '5ft 11in (180 cm)'),
('C183', '6ft 0in (183 cm)'),
('C185', '6ft 1in (185 cm)'),
('C188', '6ft 2in (188 cm)'),
('C190', '6ft 3in (190 cm)'),
('C193', '6ft 4in (193 cm)'),
('C196', '6ft 5in (196 cm)'),
('C198', '6ft 6in (198 cm)'),
('C201', '6ft 7in (201 cm)'),
('C203', '6ft 8in (203 cm)'),
('C206', '6ft 9in (206 cm)'),
('C208', '6ft 10in (208 cm)'),
('C211', '6ft 11in (211 cm)'),
('C213', '7ft 0in (213 cm)');

INSERT INTO religion (code, description, rank) VALUES
('BAHA', 'Bahai', 10),
('BUDD', 'Buddhist', 6),
('CHRI', 'Christian', 3),
('HIND', 'Hindu', 1),
('JAIN', 'Jain', 5),
('JEWI', 'Jewish', 8),
('MUSL', 'Muslim', 2),
('NORE', 'No Religion', 11),
('OTHE', 'Other', 12),
('PARS', 'Parsi', 7),
('SIKH', 'Sikh', 4),
('SPIR', 'Spiritual', 9);

INSERT INTO location (code, description, rank) VALUES
('BANG', 'Bengaluru', 3),
('CHEN', 'Chennai', 5),
('DELH', 'Delhi', 2),
('KARN', 'Karnataka', 14),
('KOLK', 'Kolkata', 6),
('MAHA', 'Maharashtra', 13),
('MUMB', 'Mumbai', 1),
('PUNE', 'Pune', 7),
('TNAD', 'Tamil Nadu', 15);

INSERT INTO maritalstatus (code, description) VALUES
('NEVM', 'Never Married'),
('DIVO', 'Divorced'),
('WIDO', 'Widowed');

INSERT INTO mothertongue (code, description) VALUES
('HINI', 'Hindi'),
('BENL', 'Bengali'),
('TELU', 'Telugu'),
('MARA', 'Marathi'),
('TAML', 'Tamil'),
('URDU', 'Urdu'),
('GUJA', 'Gujarati'),
('KANN', 'Kannada'),
('MALA', 'Malayalam'),
('ORIY', 'Odia'),
('PUNJ', 'Punjabi'),
('ENGL', 'English');
