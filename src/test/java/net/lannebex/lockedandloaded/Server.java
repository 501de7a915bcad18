package net.lannebex.lockedandloaded;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.entity.player.PlayerServer;

/**
 * Starts the loader stand-in in its own JVM, as the README's start command does, in a folder of
 * the test's, and reads the database it leaves there.
 */
final class Server {
    static String run(Path dir, String... lines) throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.Loader")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }

    /** The owners' UUIDs recorded for the chest at x y z. */
    static List<String> owners(Path dir, int x, int y, int z) throws Exception {
        return query(dir, "SELECT co.uuid FROM chests c JOIN chest_owners co ON c.id = co.chest_id WHERE c.x = ? AND c.y = ? AND c.z = ? ORDER BY co.uuid", x, y, z);
    }

    static List<String> query(Path dir, String sql, Object... values) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("locked/lnl.db"));
             PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                s.setObject(i + 1, values[i]);
            }
            List<String> rows = new ArrayList<>();
            ResultSet r = s.executeQuery();
            while (r.next()) {
                rows.add(r.getString(1));
            }
            return rows;
        }
    }

    /** The UUID the server gives the named player. */
    static String uuid(String name) {
        return new PlayerServer(name, null).uuid.toString();
    }

    private Server() {
    }
}
