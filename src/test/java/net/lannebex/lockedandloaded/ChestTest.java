package net.lannebex.lockedandloaded;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChestTest {
    static final String REFUSAL = "§cSorry, but you don't seem to have access to this container.\n";

    @TempDir
    Path dir;

    @Test
    void placerOwnsTheChest() throws Exception {
        Server.run(dir, "alice place 0 64 0 north");
        assertEquals(List.of(Server.uuid("alice")), Server.owners(dir, 0, 64, 0));
    }

    @Test
    void onlyOwnersOpen() throws Exception {
        String out = Server.run(dir, "alice place 0 64 0 north", "bob open 0 64 0", "alice open 0 64 0");
        assertTrue(out.endsWith("database...\n[bob] " + REFUSAL + "alice opened the single chest at 0 64 0\n"), out);
    }

    @Test
    void onlyOwnersBreak() throws Exception {
        String out = Server.run(dir, "alice place 0 64 0 north", "bob break 0 64 0", "alice open 0 64 0", "alice break 0 64 0");
        assertTrue(out.endsWith("database...\nalice opened the single chest at 0 64 0\nalice broke the chest at 0 64 0\n"), out);
        assertEquals(List.of(), Server.query(dir, "SELECT chest_id FROM chest_owners"));
    }

    @Test
    void aNewChestAtAnOldPlaceHasOnlyItsPlacerAsOwner() throws Exception {
        // The world is kept in memory: after a restart the first chest is gone, its rows are not.
        Server.run(dir, "alice place 0 64 0 north");
        String out = Server.run(dir, "bob place 0 64 0 north", "alice open 0 64 0");
        assertTrue(out.endsWith("database...\n[alice] " + REFUSAL), out);
    }

    @Test
    void paintedChestIsGuardedToo() throws Exception {
        String out = Server.run(dir, "alice place 0 64 0 north painted", "bob break 0 64 0", "bob open 0 64 0", "alice open 0 64 0");
        assertTrue(out.endsWith("database...\n[bob] " + REFUSAL + "alice opened the single chest at 0 64 0\n"), out);
    }

    @Test
    void onlyOwnersPickUp() throws Exception {
        String out = Server.run(dir, "alice place 0 64 0 north", "bob pickup 0 64 0", "alice open 0 64 0",
                "alice pickup 0 64 0", "alice open 0 64 0");
        assertTrue(out.endsWith("database...\n[bob] " + REFUSAL + "alice opened the single chest at 0 64 0\n"
                + "alice carries the chest from 0 64 0\nThere is no chest at 0 64 0\n"), out);
        assertEquals(List.of(), Server.query(dir, "SELECT chest_id FROM chest_owners"));
    }

    @Test
    void anyonePicksUpAReleasedChest() throws Exception {
        String out = Server.run(dir, "alice place 0 64 0 north", "alice /public", "alice punch 0 64 0", "bob pickup 0 64 0");
        assertTrue(out.endsWith("released.\nbob carries the chest from 0 64 0\n"), out);
    }

    @Test
    void halvesStayJoinedOnlyWithTheSameOwners() throws Exception {
        String out = Server.run(dir, "alice place 0 64 5 north", "alice place 1 64 5 north", "alice open 0 64 5",
                "bob place 10 64 5 north", "carol place 11 64 5 north", "carol open 11 64 5", "bob open 10 64 5");
        assertTrue(out.endsWith("database...\nalice opened the double chest at 0 64 5 with its other half at 1 64 5\n"
                + "carol opened the single chest at 11 64 5\nbob opened the single chest at 10 64 5\n"), out);
    }
}
