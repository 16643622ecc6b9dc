// Stand-in for a Minecraft (Spigot) server, which is not rebuilt here: it loads StaffShift as a server
// does, lets players join, quit and type commands, counts ticks, and prints what players and the console get.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender {
    public final List<String> messages = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private final JavaPlugin plugin;
    private long tick;
    private int lastTaskId;

    // Loads the plug-in of plugin.yml on the classpath and enables it
    public StandInServer(File dataFolder) throws ReflectiveOperationException {
        Bukkit.setServer(this);
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        description.getCommands().forEach((name, properties) -> {
            PluginCommand command = new PluginCommand(name);
            commands.put(name, command);
            for (Object alias : (List<?>) properties.getOrDefault("aliases", new ArrayList<>())) {
                commands.put(alias.toString(), command);
            }
        });
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, dataFolder, commands);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins/StaffShift"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            server.run(line);
        }
    }

    // One action: join NAME [op] [permission ...], quit NAME, NAME /command [args], console /command [args], wait SECONDS
    public void run(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("join")) {
            StandInPlayer player = new StandInPlayer(words[1], Arrays.asList(words).subList(2, words.length));
            players.put(player.name, player);
            callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("quit")) {
            StandInPlayer player = players.remove(words[1]);
            callEvent(new PlayerQuitEvent(player));
            player.online = false;
        } else if (words[0].equals("wait")) {
            // Unlike a server, time moves only in wait steps, at 20 ticks a second. Tasks that are
            // due run here in the order they were scheduled, not tick by tick.
            tick += Long.parseLong(words[1]) * 20;
            for (Runnable task : new ArrayList<>(tasks.keySet())) {
                if (tasks.get(task) <= tick) {
                    tasks.remove(task);
                    task.run();
                }
            }
        } else if (words.length > 1) {
            CommandSender sender = words[0].equals("console") ? this : players.get(words[0]);
            String label = words[1].substring(1);
            commands.get(label).execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
        }
    }

    private void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : new ArrayList<>(listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    private void print(String line) {
        messages.add(line);
        System.out.println(line);
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugin.getDescription().getName().equals(name) ? plugin : null;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        plugin.onEnable();
    }

    // The only plug-in here: its listeners and pending tasks go with it
    @Override
    public void disablePlugin(Plugin plugin) {
        plugin.onDisable();
        listeners.clear();
        tasks.clear();
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        // Tasks are keyed by the Runnable, so scheduling the same object twice keeps only the
        // later time, where Bukkit would run it twice.
        tasks.put(task, tick + delay);
        return ++lastTaskId;
    }

    @Override
    public void sendMessage(String message) {
        print("[console] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    // A player from its join until it quits; an op has every permission
    private class StandInPlayer implements Player {
        private final String name;
        private final List<String> permissions;
        private boolean online = true;

        StandInPlayer(String name, List<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        @Override
        public void sendMessage(String message) {
            if (online) {
                print("[" + name + "] " + message);
            }
        }

        @Override
        public boolean hasPermission(String permission) {
            return isOp() || permissions.contains(permission);
        }

        @Override
        public boolean isOp() {
            return permissions.contains("op");
        }

        @Override
        public String getName() {
            return name;
        }

        // As in offline mode, the same name gives the same UUID at each join
        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public Location getEyeLocation() {
            // An empty Location, not the player's eye position as on a server.
            return new Location();
        }

        @Override
        public void playSound(Location location, Sound sound, float volume, float pitch) {
            // Plays no sound; instead it records "(sound NAME)" as a chat line to the player.
            sendMessage("(sound " + sound + ")");
        }

        @Override
        public Spigot spigot() {
            return new Spigot() {
                @Override
                public void sendMessage(BaseComponent... components) {
                    // Prints the components as their JSON text instead of sending them to a
                    // client.
                    StandInPlayer.this.sendMessage(ComponentSerializer.toString(components));
                }
            };
        }
    }
}
