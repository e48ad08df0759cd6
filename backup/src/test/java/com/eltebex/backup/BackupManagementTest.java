/*
 * Backs up the PostgreSQL database named by the environment, driving BackupManagement against a
 * temporary application folder. createTables runs once per class and creates one table in public
 * and one in schema backup_hidden, each holding a single row. Before each test, writeConfig points
 * the app.folder property at that folder and writes database.json and backup.json there. The tests
 * then check what the dumps contain, that only two dated sets are kept, what listFile reports, the
 * timer entry point, and the error when the database file is missing.
 */
package com.eltebex.backup;

import com.alsalor.core.ex.Ex;
import com.alsalor.core.extras.FileAttributes;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Backups of the database named by PGHOST, PGPORT, PGUSER, PGPASSWORD and PGDATABASE.
 */
public class BackupManagementTest {

    /**
     * Order matters: host, port, user, password and database are read by index in createTables and
     * formatted in this order into database.json.
     */
    private static final String[] DB = {env("PGHOST", "localhost"), env("PGPORT", "5432"), env("PGUSER", "postgres"),
        env("PGPASSWORD", "postgres"), env("PGDATABASE", "postgres")};
    /**
     * Names after sorting; backup.json keeps fileCantMax at 2, so indices 0 and 1 are expected
     * even after a third run.
     */
    private static final String[] TWO_BACKUPS = {"daily_0_data.sql", "daily_0_structure.sql", "daily_1_data.sql", "daily_1_structure.sql"};

    @Rule
    public TemporaryFolder app = new TemporaryFolder();

    /**
     * An unset variable gives def; a variable set to an empty value is returned as it is.
     */
    private static String env(String name, String def) {
        return (System.getenv(name) == null) ? def : System.getenv(name);
    }

    @BeforeClass
    public static void createTables() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://" + DB[0] + ":" + DB[1] + "/" + DB[4], DB[2], DB[3])) {
            // Dropping first lets the test run again on the same database; CASCADE also removes
            // the secret table inside the schema.
            c.createStatement().execute("DROP TABLE IF EXISTS backup_item; DROP SCHEMA IF EXISTS backup_hidden CASCADE;"
                    + " CREATE TABLE backup_item (label text); CREATE SCHEMA backup_hidden; CREATE TABLE backup_hidden.secret (label text)");
            // Parameter 1 fills the public table and parameter 2 the excluded schema, so the two
            // row texts show which schema reached the data dump.
            PreparedStatement ps = c.prepareStatement("INSERT INTO backup_item VALUES (?); INSERT INTO backup_hidden.secret VALUES (?)");
            ps.setString(1, "visible-row");
            ps.setString(2, "hidden-row");
            ps.execute();
        }
    }

    @Before
    public void writeConfig() throws IOException {
        System.setProperty("app.folder", app.getRoot().getAbsolutePath());
        app.newFolder("serverconfig");
        // The cast spreads the five array elements as separate format arguments instead of passing
        // the array as one.
        write("serverconfig/database.json", String.format("{host:'%s',port:'%s',user:'%s',pass:'%s',name:'%s'}", (Object[]) DB));
        write("serverconfig/backup.json", "{path:'backups',fileCantMax:2,excludeSchemas:['backup_hidden']}");
    }

    private void write(String name, String text) throws IOException {
        Files.write(new File(app.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(app.getRoot(), "backups/" + name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * File.list gives null when the backups folder is missing, and sorting null then throws
     * NullPointerException.
     */
    private String[] backupFiles() {
        String[] names = new File(app.getRoot(), "backups").list();
        Arrays.sort(names);
        return names;
    }

    @Test
    public void runDumpsAndRotatesByIndex() throws Exception {
        // exitValue throws IllegalThreadStateException for a process still running, so this
        // assertion also expects run to return a finished process.
        assertEquals(0, BackupManagement.run().exitValue());
        String structure = read("daily_0_structure.sql");
        String data = read("daily_0_data.sql");
        // The structure dump must define the table but carry no rows, and the data dump must hold
        // the public row and not the excluded schema's row.
        assertTrue(structure.contains("CREATE TABLE public.backup_item") && !structure.contains("visible-row"));
        assertTrue(data.contains("visible-row") && !data.contains("hidden-row"));

        BackupManagement.run();
        assertArrayEquals(TWO_BACKUPS, backupFiles());
        assertEquals(structure, read("daily_1_structure.sql"));

        BackupManagement.run();
        assertArrayEquals(TWO_BACKUPS, backupFiles());
        // A zone where the files were made in the afternoon, so their hour is 13 to 23.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((24 - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24 - 9)));
        // Worked offset: at 10 UTC it is (24-10)%24-9 = +5, so local time is 15; at 0 UTC it is
        // 0-9 = -9, again 15. With an hour of 13 or more, a 12-hour clock would differ from the
        // 24-hour %tT that is expected.
        List<FileAttributes> listed = BackupManagement.listFile();
        assertEquals(4, listed.size());
        for (FileAttributes f : listed) {
            File backup = new File(app.getRoot(), "backups/" + f.getName());
            assertEquals(backup.length(), f.getSize());
            // %tF %<tT formats the millis in the default zone just set, as yyyy-MM-dd HH:mm:ss.
            long created = Files.readAttributes(backup.toPath(), BasicFileAttributes.class).creationTime().toMillis();
            assertEquals(String.format("%tF %<tT", created), f.getCreationTime());
        }
    }

    @Test
    public void timerTakesBackup() throws Exception {
        // Calls the timer body directly with no Timer, outside any container; a single set at
        // index 0 is expected.
        new TimerBackup().timeOut(null);
        assertArrayEquals(new String[]{"daily_0_data.sql", "daily_0_structure.sql"}, backupFiles());
    }

    @Test
    public void runWithoutDatabaseConfigThrowsEx() throws Exception {
        // Without database.json, run is expected to throw Ex whose message names that file.
        new File(app.getRoot(), "serverconfig/database.json").delete();
        try {
            BackupManagement.run();
            fail();
        } catch (Ex e) {
            assertTrue(e.getMessage().contains("database"));
        }
    }
}
