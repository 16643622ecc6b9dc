/*
 * Boots the plugin. On enable it writes the default config if none exists and loads all fourteen
 * chat messages with '&' colour codes converted. It then reads the timeout, sound and logging
 * switches, optionally opens MySQL and makes sure the shift_records table exists, and finally
 * registers the join/leave listeners and the five command executors. The shared lists and settings
 * are public fields on the single instance that getInstance exposes, and the commands reach them
 * through it. Reloading runs disable then enable, so the same setup runs again on the same object.
 */
package com.gitlab.alnovex;

import com.gitlab.alnovex.commands.DutyList;
import com.gitlab.alnovex.commands.EndShift;
import com.gitlab.alnovex.commands.ResumeShift;
import com.gitlab.alnovex.commands.StaffShiftHelp;
import com.gitlab.alnovex.commands.StartShift;
import com.gitlab.alnovex.events.PlayerJoin;
import com.gitlab.alnovex.events.PlayerLeave;
import com.gitlab.alnovex.util.MySQL;
import com.gitlab.alnovex.util.UpdateChecker;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class StaffShift extends JavaPlugin {
    /**
     * Set at the start of onEnable. The command classes read it in their field initialisers, so it
     * must be assigned before any executor is constructed.
     */
    private static StaffShift instance;
    /**
     * Holds the names (not UUIDs) of players currently on shift. StartShift adds to it, EndShift
     * removes from it, DutyList shows it, and ResumeShift adds names back from pauseList.
     */
    public List<String> dutyList = new ArrayList<>();
    /**
     * Holds the names of players whose shift can be picked up with /resumeshift; ResumeShift moves
     * a name from here to dutyList.
     */
    public List<String> pauseList = new ArrayList<>();
    /**
     * Holds the players who receive start and end notices; StartShift and EndShift skip the player
     * whose own shift changed.
     */
    public List<Player> notifyList = new ArrayList<>();
    private Server server = Bukkit.getServer();

    public ConsoleCommandSender console = server.getConsoleSender();

    public MySQL sqlConnection;

    /**
     * Each is filled in onEnable from the config key of the same name, with colours already
     * translated, so the commands send them unchanged.
     */
    public String noPermissionMessage,
            dutyListMessage,
            consoleCommandErrorMessage,
            cantEndNotOnDutyMessage,
            shiftEndedMessage,
            emptyDutyListMessage,
            shiftStartedMessage,
            alreadyOnDutyMessage,
            shiftResumedMessage,
            cantResumeShiftMessage,
            shiftTimeoutMessage,
            resumeShiftTimerMessage,
            notifyShiftStartMessage,
            notifyShiftEndMessage;

    /**
     * Shown to players as a number of seconds on the help page.
     */
    public long shiftTimeoutLength;

    public boolean soundEffects, databaseLogging;

    public void onEnable() {
        instance = this;
        // Copies the bundled config.yml out only when no file exists yet, so a first start still
        // has values to read.
        this.saveDefaultConfig();

        new UpdateChecker(this).checkForUpdate();

        // Translate '&' colour codes from the config into section-sign codes
        noPermissionMessage = getConfig().getString("noPermissionMessage").replaceAll("&([a-f0-9klmnor])", "§$1");
        // Example: '&cOnly &lstaff' becomes '§cOnly §lstaff'. Uppercase codes such as '&C', and
        // any other character after '&', are left as typed.
        dutyListMessage = getConfig().getString("dutyListMessage").replaceAll("&([a-f0-9klmnor])", "§$1");
        consoleCommandErrorMessage = getConfig().getString("consoleCommandErrorMessage").replaceAll("&([a-f0-9klmnor])", "§$1");
        cantEndNotOnDutyMessage = getConfig().getString("cantEndNotOnDutyMessage").replaceAll("&([a-f0-9klmnor])", "§$1");
        shiftEndedMessage = getConfig().getString("shiftEndedMessage").replaceAll("&([a-f0-9klmnor])", "§$1");
        emptyDutyListMessage = getConfig().getString("emptyDutyListMessage").replaceAll("&([a-f0-9klmnor])", "§$1");
        shiftStartedMessage = getConfig().getString("shiftStartedMessage").replaceAll("&([a-f0-9klmnor])", "§$1");
        alreadyOnDutyMessage = getConfig().getString("alreadyOnDutyMessage").replaceAll("&([a-f0-9klmnor])", "§$1");
        shiftResumedMessage = getConfig().getString("shiftResumedMessage").replaceAll("&([a-f0-9klmnor])", "§$1");
        cantResumeShiftMessage = getConfig().getString("cantResumeShiftMessage").replaceAll("&([a-f0-9klmnor])", "§$1");
        shiftTimeoutMessage = getConfig().getString("shiftTimeoutMessage").replaceAll("&([a-f0-9klmnor])", "§$1");
        resumeShiftTimerMessage = getConfig().getString("resumeShiftTimerMessage").replaceAll("&([a-f0-9klmnor])", "§$1");
        notifyShiftStartMessage = getConfig().getString("notifyShiftStartMessage").replaceAll("&([a-f0-9klmnor])", "§$1");
        notifyShiftEndMessage = getConfig().getString("notifyShiftEndMessage").replaceAll("&([a-f0-9klmnor])", "§$1");

        shiftTimeoutLength = getConfig().getLong("shiftTimeoutLength");

        soundEffects = getConfig().getBoolean("soundEffects");
        databaseLogging = getConfig().getBoolean("databaseLogging");

        // A connection is opened only when logging is on; otherwise sqlConnection stays null, and
        // the shift commands check databaseLogging before using it.
        if (databaseLogging) {
            String hostname = getConfig().getString("SQL.hostname");
            String port = getConfig().getString("SQL.port");
            String database = getConfig().getString("SQL.database");
            String username = getConfig().getString("SQL.username");
            String password = getConfig().getString("SQL.password");

            sqlConnection = new MySQL(hostname, port, database, username, password);

            try {
                Statement statement = sqlConnection.getConnection().createStatement();

                // Creates the table on first run and does nothing afterwards. `On Duty` is 1 for
                // an open shift and 0 once EndShift stamps its end; UUID fits the 36-character
                // dashed form and Username fits the 16-character name limit.
                statement.execute("CREATE TABLE IF NOT EXISTS shift_records(`On Duty` tinyint,`UUID` char(36), `Username` char(16), `Start Time` char(36) NULL DEFAULT NULL, `End Time` char(36) NULL DEFAULT NULL);");

                statement.close();
            } catch (SQLException ex) {
                System.err.println("STAFFSHIFT: Error connecting to the database! Is everything correct in config.yml?");
                ex.printStackTrace();
            }
        }

        // Executors are created here, after instance and every message are set, because their
        // field initialisers call getInstance.
        getServer().getPluginManager().registerEvents(new PlayerJoin(), this);
        getServer().getPluginManager().registerEvents(new PlayerLeave(), this);
        getCommand("staffshift").setExecutor(new StaffShiftHelp());
        getCommand("startshift").setExecutor(new StartShift());
        getCommand("dutylist").setExecutor(new DutyList());
        getCommand("resumeshift").setExecutor(new ResumeShift());
        getCommand("endshift").setExecutor(new EndShift());
    }

    public void onDisable() {
    }

    public void reloadConfigFile() {
        // Disabling, reloading and re-enabling this same plugin makes onEnable run again, so
        // messages, settings, the table check and the executors are rebuilt from the fresh config.
        // The three lists are field-initialised, so onEnable does not reset them.
        Bukkit.getPluginManager().disablePlugin(this);
        Bukkit.getPluginManager().getPlugin(this.getDescription().getName()).reloadConfig();
        Bukkit.getPluginManager().enablePlugin(this);
    }

    public static StaffShift getInstance() {
        return instance;
    }
}
