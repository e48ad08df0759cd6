/*
 * Starts the packaged war in a separate Payara Micro process on a free port, with app.folder
 * pointing at a temporary folder that holds only database.json. It polls the file list until it
 * answers 200. It then checks that backup.json was created, takes a backup with PUT and lists the
 * files, first in full and then filtered through jconf.
 */
package com.eltebex.backup.serv;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertTrue;

/**
 * Starts the packaged war in Payara Micro, as README does, and calls both REST services.
 */
public class BackupServIT {

    @Rule
    public TemporaryFolder app = new TemporaryFolder();

    private static String env(String name, String def) {
        return (System.getenv(name) == null) ? def : System.getenv(name);
    }

    /**
     * @return the status code, a new line and the body
     */
    private static String call(String method, String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setRequestMethod(method);
        // PUT is sent with a JSON content type and an empty body; closing the output stream ends
        // that body.
        if (method.equals("PUT")) {
            con.setRequestProperty("Content-Type", "application/json");
            con.setDoOutput(true);
            con.getOutputStream().close();
        }
        // getInputStream throws IOException on an error status, so call only returns success
        // responses; the \A delimiter reads the whole body as one token.
        try (Scanner body = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return con.getResponseCode() + "\n" + body.next();
        }
    }

    @Test
    public void serverBacksUpAndListsFiles() throws Exception {
        File config = app.newFolder("serverconfig");
        String database = String.format("{host:'%s',port:'%s',user:'%s',pass:'%s',name:'%s'}", env("PGHOST", "localhost"),
                env("PGPORT", "5432"), env("PGUSER", "postgres"), env("PGPASSWORD", "postgres"), env("PGDATABASE", "postgres"));
        Files.write(new File(config, "database.json").toPath(), database.getBytes(StandardCharsets.UTF_8));
        String port;
        // Binding to port 0 lets the system pick a free port, which is released here and handed to
        // the server.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = String.valueOf(socket.getLocalPort());
        }
        String url = "http://localhost:" + port + "/backup/api/backup";
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dapp.folder=" + app.getRoot(),
                "-jar", "target/payara-micro.jar", "--deploy", "target/backup.war", "--port", port, "--nocluster")
                .redirectErrorStream(true).redirectOutput(new File("target/payara-micro-it.log")).start();
        try {
            String files = "";
            // Up to 300 tries, one second apart; IOExceptions while the server starts are ignored,
            // and the loop stops at the first 200.
            for (int i = 0; i < 300 && !files.startsWith("200"); i++) {
                assertTrue("Payara Micro stopped, see target/payara-micro-it.log", server.isAlive());
                Thread.sleep(1000);
                try {
                    files = call("GET", url + "/files");
                } catch (IOException starting) {
                }
            }
            // The test writes only database.json, so this file is expected to have been created by
            // the server at startup.
            assertTrue(new File(config, "backup.json").isFile());

            String put = call("PUT", url);
            assertTrue(put, put.startsWith("200") && put.endsWith("status: 0\"}"));

            files = call("GET", url + "/files");
            assertTrue(files, files.contains("\"daily_0_structure.sql\",\"size\"") && files.contains("\"daily_0_data.sql\""));

            // jconf is the URL-encoded ["name"], so each listed element keeps only its name and no
            // size field.
            files = call("GET", url + "/files?jconf=%5B%22name%22%5D");
            assertTrue(files, files.startsWith("200") && files.contains("\"daily_0_data.sql\"") && !files.contains("size"));
        } finally {
            // Waiting after destroy makes the server end before the temporary folder is removed.
            server.destroy();
            server.waitFor();
        }
    }
}
