// Stand-in for the game's server: starts the mods, makes the world in memory, then runs one
// console line at a time from standard input (see README).
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.block.BlockLogicChest;
import net.minecraft.core.block.Blocks;
import net.minecraft.core.block.entity.TileEntityChest;
import net.minecraft.core.net.command.CommandManager;
import net.minecraft.core.net.command.CommandSource;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.server.entity.player.PlayerServer;
import net.minecraft.server.world.WorldServer;
import turniplabs.halplibe.event.defs.CommonEvents;

public class MinecraftServer {
    public static final Map<String, PlayerServer> PLAYERS = new HashMap<>();

    /** Takes the class names of the mods' "main" entrypoints. */
    public static void main(String[] entrypoints) throws Exception {
        for (String entrypoint : entrypoints) {
            ((ModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
        }
        CommonEvents.BEFORE_GAME_START.fire();
        CommandDispatcher<CommandSource> dispatcher = new CommandDispatcher<>();
        for (CommandManager.CommandRegistry registry : CommandManager.REGISTRIES) {
            registry.register(dispatcher);
        }
        // The world here starts empty and lives only in memory, while the game's server loads its
        // world from the save on disk.
        WorldServer world = new WorldServer();
        CommonEvents.AFTER_GAME_START.fire();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                run(line.trim(), dispatcher, world);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            } catch (Exception e) {
                System.out.println("Can't run '" + line + "': " + e);
            }
        }
    }

    private static void run(String line, CommandDispatcher<CommandSource> dispatcher, WorldServer world) throws Exception {
        if (line.startsWith("/")) {
            dispatcher.execute(line.substring(1), new CommandSource(null));
            return;
        }
        String[] words = line.split("\\s+");
        if (words[0].isEmpty()) {
            return;
        }
        // The first word names a player, who is made on first use and kept for later lines; the
        // game's server only gets players from clients that log in.
        PlayerServer player = PLAYERS.computeIfAbsent(words[0], name -> new PlayerServer(name, world));
        if (words.length < 2) {
            return;
        }
        if (words[1].startsWith("/")) {
            dispatcher.execute(line.substring(line.indexOf('/') + 1), new CommandSource(player));
            return;
        }
        int x = Integer.parseInt(words[2]);
        int y = Integer.parseInt(words[3]);
        int z = Integer.parseInt(words[4]);
        TilePos pos = new TilePos(x, y, z);
        BlockLogicChest chest = world.getBlockType(pos);
        if (!words[1].equals("place") && chest == null) {
            System.out.println("There is no chest at " + pos);
            return;
        }
        switch (words[1]) {
            case "place" -> {
                chest = words.length > 6 && words[6].equals("painted") ? Blocks.CHEST_PLANKS_OAK_PAINTED : Blocks.CHEST_PLANKS_OAK;
                world.setBlock(pos, chest, Direction.valueOf(words[5].toUpperCase(Locale.ROOT)).ordinal(), new TileEntityChest());
                chest.onPlacedByMob(world, pos, Side.TOP, player, 0.5, 0.5);
            }
            case "open" -> chest.onInteracted(world, pos, player, Side.TOP, 0.5, 0.5);
            case "break" -> player.playerController.destroyBlock(x, y, z, Side.TOP);
            case "punch" -> player.playerController.startMining(x, y, z, Side.TOP);
            case "pickup" -> world.getTileEntity(pos).pickup(world, player, pos);
            default -> System.out.println("Unknown action: " + words[1]);
        }
    }
}
