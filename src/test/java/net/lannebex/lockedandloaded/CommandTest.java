package net.lannebex.lockedandloaded;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {
    static final String SHARE = "§9Please punch the chest that you would like to modify.\n";
    static final String RELEASE = "§9Please punch the chest that you would like to release.\n";
    static final String RELEASED = "§aContainer successfully released.\n";

    @TempDir
    Path dir;

    @Test
    void shareAddsTheMemberToBothHalves() throws Exception {
        String out = Server.run(dir, "alice place 0 64 0 north", "alice place 1 64 0 north", "bob",
                "alice /share bob", "alice punch 0 64 0", "bob open 0 64 0", "bob open 1 64 0");
        assertTrue(out.endsWith("[alice] " + SHARE + "[alice] §aContainer ownership successfully shared.\n"
                + "bob opened the double chest at 0 64 0 with its other half at 1 64 0\n"
                + "bob opened the double chest at 1 64 0 with its other half at 0 64 0\n"), out);
        List<String> both = List.of(Server.uuid("alice"), Server.uuid("bob")).stream().sorted().toList();
        assertEquals(both, Server.owners(dir, 0, 64, 0));
        assertEquals(both, Server.owners(dir, 1, 64, 0));
    }

    @Test
    void shareIsRefusedToOthersAndQueuesNothingWithoutSenderOrMember() throws Exception {
        String out = Server.run(dir, "alice place 0 64 0 north", "bob", "carol /share bob", "carol punch 0 64 0",
                "/share bob", "alice /share nobody", "alice punch 0 64 0");
        assertTrue(out.endsWith("database...\n[carol] " + SHARE + "[carol] " + ChestTest.REFUSAL
                + "No player was found: nobody\n"), out);
        assertEquals(List.of(Server.uuid("alice")), Server.owners(dir, 0, 64, 0));
    }

    @Test
    void releaseMakesBothHalvesPublic() throws Exception {
        String out = Server.run(dir, "alice place 0 64 0 north", "alice place 1 64 0 north",
                "alice /public", "alice punch 0 64 0", "bob open 0 64 0", "bob open 1 64 0");
        assertTrue(out.endsWith("[alice] " + RELEASE + "[alice] " + RELEASED
                + "bob opened the double chest at 0 64 0 with its other half at 1 64 0\n"
                + "bob opened the double chest at 1 64 0 with its other half at 0 64 0\n"), out);
        assertEquals(List.of(), Server.query(dir, "SELECT id FROM chests"));
    }

    @Test
    void releaseIsRefusedToOthersAndOnPublicChests() throws Exception {
        String out = Server.run(dir, "alice place 0 64 0 north", "alice place 5 64 0 north",
                "bob /public", "bob punch 5 64 0", "alice /public", "alice punch 0 64 0",
                "alice /public", "alice punch 0 64 0", "alice /share bob", "alice punch 0 64 0");
        assertTrue(out.endsWith("[bob] " + RELEASE + "[bob] " + ChestTest.REFUSAL
                + "[alice] " + RELEASE + "[alice] " + RELEASED
                + "[alice] " + RELEASE + "[alice] §cSorry, but this is already a public container.\n"
                + "[alice] " + SHARE + "[alice] §cSorry, but this is a public container.\n"), out);
        assertEquals(List.of(Server.uuid("alice")), Server.owners(dir, 5, 64, 0));
    }
}
