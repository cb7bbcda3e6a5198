-- The app's database. The build stores it zipped as the asset DocApp.Db.zip, which
-- MtDataBaseHelper unzips on the first start.
PRAGMA user_version = 1;
CREATE TABLE tblMessages (MessageId INTEGER PRIMARY KEY, MessageDtTm TEXT, Title TEXT, Message TEXT, IsRead INTEGER DEFAULT 0);
CREATE TABLE tblNotes (NoteId INTEGER, NoteDtTm TEXT, Note TEXT);
CREATE TABLE tblDownloadedVideo (LinkUrl TEXT, Id TEXT, Title TEXT);
CREATE TABLE tblAppointment (AppointmentId INTEGER PRIMARY KEY AUTOINCREMENT, DoctorName TEXT, Speciality TEXT, Notes TEXT, AppointmentDtTm TEXT);
CREATE TABLE tblAppointmentDetails (AppointmentDetailsId INTEGER PRIMARY KEY AUTOINCREMENT, AppointmentId INTEGER, AppointmentDtTm TEXT, Alarm INTEGER, IsDefault INTEGER);
CREATE TABLE tblDoseReminder (MedDoseId INTEGER PRIMARY KEY AUTOINCREMENT, Medicine TEXT, Dose TEXT, Note TEXT, TOD TEXT, Starting TEXT, Ending TEXT, Direction TEXT, Frequency TEXT);
CREATE TABLE tblDoseDetails (DoseDetailsId INTEGER PRIMARY KEY AUTOINCREMENT, MedDoseId INTEGER, DoseDtTm TEXT, Alarm INTEGER, Repeat INTEGER);
CREATE TABLE tblLogs (LogId INTEGER PRIMARY KEY AUTOINCREMENT, LogName TEXT, LogDate TEXT);
