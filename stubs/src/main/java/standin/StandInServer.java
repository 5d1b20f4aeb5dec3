// Stand-in for a Bukkit server, the host program: it loads the plug-in from plugin.yml as a server does,
// gives it plugins/<name> under its folder, enables it and takes console lines. It is not Minecraft.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager {

    private record Handler(Listener listener, Method method) {
    }

    private final File folder;
    private final PrintStream out;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, Someone> players = new HashMap<>();
    private final Set<Player> islanders = new LinkedHashSet<>();
    private final World island = () -> new ArrayList<>(islanders);
    private final Console console = new Console();
    private JavaPlugin plugin;

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("server"), new PrintStream(System.out, true, StandardCharsets.UTF_8));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) {
                server.console(line.trim());
            }
        }
        server.stop();
    }

    public void start() throws ReflectiveOperationException {
        Bukkit.setServer(this);
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        for (String name : description.getConfigurationSection("commands").getKeys(false)) {
            commands.put(name, new PluginCommand());
        }
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + description.getString("name")));
        plugin.onEnable();
        out.println("enabled " + description.getString("name"));
    }

    public void stop() {
        plugin.onDisable();
        handlers.clear();
        out.println("disabled");
    }

    // join NAME, op NAME, island NAME, NAME /command args (a player types it), /command args (the console runs it)
    public void console(String line) throws IOException {
        String[] words = line.split(" ", 2);
        if (line.startsWith("/")) {
            dispatchCommand(console, line.substring(1));
        } else if (words[0].equals("op")) {
            player(words[1]).op = true;
        } else if (words[0].equals("island")) {
            islanders.add(player(words[1]));
        } else if (words[0].equals("join")) {
            Someone player = player(words[1]);
            File seen = new File(folder, "playerdata/" + player.getUniqueId());
            player.playedBefore = seen.exists();
            callEvent(new PlayerJoinEvent(player));
            seen.getParentFile().mkdirs();
            seen.createNewFile();
        } else {
            // Any name becomes a player on first use, joined or not, and the text after it is
            // dispatched with its first character dropped, so it should begin with a slash.
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player(words[0]), words[1]);
            callEvent(event);
            if (!event.isCancelled()) {
                dispatchCommand(event.getPlayer(), event.getMessage().substring(1));
            }
        }
    }

    private Someone player(String name) {
        return players.computeIfAbsent(name, Someone::new);
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            // An unregistered command is only echoed and counts as handled, while a Bukkit
            // server's dispatchCommand returns false for a command it does not know.
            out.println(sender.getName() + " ran: " + commandLine);
            return true;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order, with no priorities and no skipping of cancelled
        // events, unlike Bukkit's event bus.
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method));
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public World getWorld(String name) {
        return name.equals("ASkyBlock") ? island : null;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    private class Sender implements CommandSender {

        final String name;
        boolean op;

        Sender(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            out.println("to " + name + ": " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            // Every permission, whatever its name, is granted to ops and refused to everyone else;
            // a Bukkit server also looks up per-permission defaults and granted permissions.
            return op;
        }
    }

    private class Console extends Sender implements ConsoleCommandSender {

        Console() {
            super("console");
            op = true;
        }
    }

    private class Someone extends Sender implements Player {

        final UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        boolean playedBefore;

        Someone(String name) {
            super(name);
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public boolean hasPlayedBefore() {
            return playedBefore;
        }
    }
}
