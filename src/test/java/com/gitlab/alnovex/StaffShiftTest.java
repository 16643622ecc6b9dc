/*
 * Runs the StaffShift plug-in end to end inside StandInServer. Each test writes a config into a
 * temporary folder and boots the plug-in on it. It then scripts joins, quits, commands and waits,
 * and checks the exact lines that players and the console receive. start must come before run, and
 * a second start builds a new server over the same folder. One test needs a live MySQL database on
 * localhost, and another answers the update check from a small local HTTP server.
 */
package com.gitlab.alnovex;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class StaffShiftTest {
    /**
     * JUnit gives each test a new empty folder, which serves as the plug-in's data folder, so the
     * config.yml written there is the one that gets loaded.
     */
    @TempDir
    Path dir;
    StandInServer server;

    // Writes the shipped config.yml with the given "key: value" lines changed, then loads the plug-in
    void start(String... settings) throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), StandardCharsets.UTF_8);
        // Every start first points the update check at port 1 on this machine, where nothing
        // listens, so the check fails at once. A caller's setting with the same key is applied
        // later and wins.
        List<String> changes = new ArrayList<>(asList("updateCheckURL: http://127.0.0.1:1/"));
        changes.addAll(asList(settings));
        for (String setting : changes) {
            // Replaces the first line that begins with the key, through to the line's end. For
            // example, "soundEffects: false" turns "soundEffects: true" into "soundEffects:
            // false". The key is the text before the first colon, so a URL value with colons still
            // gives updateCheckURL.
            config = config.replaceFirst("(?m)^" + setting.split(":")[0] + ":.*", setting);
        }
        Files.write(dir.resolve("config.yml"), config.getBytes(StandardCharsets.UTF_8));
        // Building the server enables the plug-in at once, so anything it logs on enable, such as
        // the update check result, is already in server.messages.
        server = new StandInServer(dir.toFile());
    }

    List<String> run(String... lines) throws Exception {
        server.messages.clear();
        for (String line : lines) {
            server.run(line);
        }
        return new ArrayList<>(server.messages);
    }

    @Test
    void startShiftNotifiesStaffAndRefusesASecondStart() throws Exception {
        start();
        // Only Alice, an op, gets the on-duty notice. Bob, though he has ss.notify, gets just his
        // own confirmation, and Carol, without ss.notify, gets nothing.
        run("join Alice op", "join Bob ss.start ss.notify", "join Carol ss.start");
        assertEquals(asList("[Alice] §eBob is now on duty.", "[Alice] (sound UI_BUTTON_CLICK)",
                "[Bob] §aYour shift has started.", "[Bob] (sound UI_TOAST_IN)"), run("Bob /startshift"));
        assertEquals(asList("[Bob] §cYou are already on duty."), run("Bob /startshift"));
    }

    @Test
    void endShiftNotifiesStaffAndNeedsAShift() throws Exception {
        start();
        run("join Alice op", "join Bob ss.start ss.end", "Bob /startshift");
        assertEquals(asList("[Bob] (sound UI_TOAST_OUT)", "[Bob] §aYour shift has ended.",
                "[Alice] §eBob is no longer on duty.", "[Alice] (sound UI_BUTTON_CLICK)"), run("Bob /endshift"));
        assertEquals(asList("[Bob] §cYou are not on duty."), run("Bob /endshift"));
    }

    @Test
    void dutyListSuggestsAMessageToEachNameInOrder() throws Exception {
        start("soundEffects: false");
        run("join Alice ss.list", "join Bob op", "join Carol op");
        assertEquals(asList("[Alice] §7No staff are on duty."), run("Alice /dutylist"));
        run("Carol /startshift", "Bob /startshift");
        // One clickable name as JSON: %1$s is filled with the player's name, both in the suggested
        // /msg command and in the shown text.
        String name = "{\"color\":\"aqua\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/msg %1$s\"},"
                + "\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"Click to send this player a message!\"},\"text\":\"%1$s\"}";
        assertEquals(asList("[Alice] {\"extra\":[{\"color\":\"gray\",\"text\":\"Staff on duty: \"}," + String.format(name, "Carol")
                + ",{\"color\":\"aqua\",\"text\":\", \"}," + String.format(name, "Bob") + ",{\"text\":\"\"}],\"text\":\"\"}"),
                run("Alice /dutylist"));
        assertEquals(asList("[console] [StaffShift] §7Staff on duty: §bCarol, Bob"), run("console /dutylist"));
        // A new server, with a custom dutyListMessage, shows Alice only that text, with & turned
        // into §, even though Bob is on duty.
        start("dutyListMessage: '&7Staff on duty'");
        run("join Alice ss.list", "join Bob op", "Bob /startshift");
        assertEquals(asList("[Alice] §7Staff on duty"), run("Alice /dutylist"));
    }

    @Test
    void aShiftResumesAfterAReconnectUntilItTimesOut() throws Exception {
        // The timeout is in seconds and wait advances 20 ticks a second, so the waits below reach
        // the 5-second limit exactly.
        start("shiftTimeoutLength: 5", "soundEffects: false");
        run("join Bob ss.start ss.resume", "Bob /startshift", "quit Bob");
        assertEquals(asList("[Bob] §eYou were on duty when you left. Use /resumeshift within 5 seconds to resume your shift."),
                run("join Bob ss.start ss.resume"));
        assertEquals(asList("[Bob] §aYour shift has resumed."), run("Bob /resumeshift", "wait 5"));
        assertEquals(asList("[console] [StaffShift] §7Staff on duty: §bBob"), run("console /dutylist"));
        // The offer shown on this join is discarded. After four seconds nothing has happened, and
        // one more second, 100 ticks after the join, brings the timeout.
        run("quit Bob", "join Bob ss.resume");
        assertEquals(asList(), run("wait 4"));
        assertEquals(asList("[Bob] §cYour shift has timed out."), run("wait 1"));
        assertEquals(asList("[Bob] §cYou have no shift to resume."), run("Bob /resumeshift"));
    }

    @Test
    void helpShowsTheTimeoutAndReloadAppliesAChangedConfig() throws Exception {
        start();
        run("join Alice op");
        List<String> help = run("Alice /ss");
        assertEquals(6, help.size());
        assertEquals("[Alice] §b/resumeshift §7- Lets you resume a shift within 60 seconds of reconnecting.", help.get(5));
        Path config = dir.resolve("config.yml");
        // Edits the file in place: the timeout drops to 30 and sounds go off, and both changes are
        // checked after the reload below.
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replace("shiftTimeoutLength: 60", "shiftTimeoutLength: 30").replace("soundEffects: true", "soundEffects: false")
                .getBytes(StandardCharsets.UTF_8));
        assertTrue(run("Alice /staffshift reload").contains("[Alice] §eConfig reloaded"));
        assertTrue(run("Alice /ss").contains("[Alice] §b/resumeshift §7- Lets you resume a shift within 30 seconds of reconnecting."));
        assertEquals(asList("[Alice] §aYour shift has started."), run("Alice /startshift"));
    }

    @Test
    void playersNeedThePermissionAndTheConsoleCantTakeShifts() throws Exception {
        start();
        run("join Dave ss.notify");
        for (String command : asList("/ss", "/ss reload", "/startshift", "/endshift", "/resumeshift", "/dutylist")) {
            assertEquals(asList("[Dave] §cYou do not have permission to do that."), run("Dave " + command));
        }
        // /dutylist is left out because the console may use it, as an earlier test shows.
        for (String command : asList("/ss", "/startshift", "/endshift", "/resumeshift")) {
            assertEquals(asList("[console] §cOnly players can use this command."), run("console " + command));
        }
    }

    @Test
    void shiftsAreLoggedToTheDatabase() throws Exception {
        start("databaseLogging: true");
        // Needs a running MySQL server on localhost:3306 with a staffshift database and user and a
        // shift_records table.
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/staffshift", "staffshift", "staffshift")) {
            connection.createStatement().execute("DELETE FROM shift_records WHERE Username = 'Erin'");
            String query = "SELECT `On Duty`, UUID, `Start Time`, `End Time` FROM shift_records WHERE Username = 'Erin'";
            run("join Erin op", "Erin /startshift");
            ResultSet row = connection.createStatement().executeQuery(query);
            assertTrue(row.next());
            assertEquals(1, row.getInt(1));
            // StandInServer gives the offline-mode UUID built from the name, so it can be computed
            // here.
            assertEquals(UUID.nameUUIDFromBytes("OfflinePlayer:Erin".getBytes(StandardCharsets.UTF_8)).toString(), row.getString(2));
            assertNotNull(row.getString(3));
            assertNull(row.getString(4));
            run("Erin /endshift");
            row = connection.createStatement().executeQuery(query);
            assertTrue(row.next());
            assertEquals(0, row.getInt(1));
            assertNotNull(row.getString(4));
        }
    }

    @Test
    void theUpdateCheckComparesTheLatestTagWithThisVersion() throws Exception {
        // A one-element array lets the handler lambda see a tag changed later, since a lambda can
        // capture only effectively final variables.
        String[] tag = {"v2.0"};
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = ("{\"name\":\"StaffShift\",\"tag_name\":\"" + tag[0] + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        String url = "updateCheckURL: http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try {
            start(url);
            assertEquals(asList("[console] [StaffShift] A newer version of StaffShift is out: 2.0 (this is 1.0)."), server.messages);
            tag[0] = "1.0";
            start(url);
            assertEquals(asList("[console] [StaffShift] StaffShift is up to date (1.0)."), server.messages);
        } finally {
            http.stop(0);
        }
        // The default start points at port 1, so only a warning is logged, and the plug-in still
        // works afterwards.
        start();
        assertEquals(asList("[console] [StaffShift] Could not check for updates: Connection refused"), server.messages);
        assertTrue(run("join Alice ss.start", "Alice /startshift").contains("[Alice] §aYour shift has started."));
    }
}
