package net.lannebex.lockedandloaded;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void startPrimesTheDatabaseOnceAndTheConsoleGoesOn() throws Exception {
        String first = Server.run(dir);
        assertTrue(first.matches("(?s).*The safety is off\\..*Priming the database\\.\\.\\.\n"), first);
        assertEquals(List.of("SchemaVersion", "chest_owners", "chests"),
                Server.query(dir, "SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name"));

        String second = Server.run(dir, "/public", "/nosuchcommand", "alice place 0 64 0 north", "alice open 0 64 0");
        assertTrue(second.endsWith("Priming the database...\nUnknown command: nosuchcommand\n"
                + "alice opened the single chest at 0 64 0\n"), second);
        assertEquals(List.of("1"), Server.query(dir, "SELECT version FROM SchemaVersion"));
    }
}
