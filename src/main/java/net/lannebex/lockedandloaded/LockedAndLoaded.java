/*
 * Sets up the mod. At initialization it subscribes to the game-start events. Just before the game
 * starts, it registers the share and public commands and opens a SQLite database at locked/lnl.db.
 * The opened connection is kept in a public static field that the chest hooks read, so initDB has
 * to run before any chest is placed or opened. The schema holds a version table, a chests table of
 * positions and a chest_owners table that links chest ids to player UUID strings.
 */
package net.lannebex.lockedandloaded;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.net.command.CommandManager;
import net.lannebex.lockedandloaded.commands.PublicCommand;
import net.lannebex.lockedandloaded.commands.ShareCommand;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import turniplabs.halplibe.HalpLibe;
import turniplabs.halplibe.event.defs.CommonEvents;
import turniplabs.halplibe.util.dependency.Key;

public class LockedAndLoaded implements ModInitializer {
    public static final String MOD_ID = HalpLibe.registerMod("lockedandloaded", true);
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Stays null until initDB runs; this one connection is shared by every query in the mod.
     */
    public static Connection connection;

    @Override
    public void onInitialize() {
        CommonEvents.BEFORE_GAME_START.listen(Key.of(MOD_ID), (Runnable) this::beforeGameStart);
        CommonEvents.AFTER_GAME_START.listen(Key.of(MOD_ID), (Runnable) this::afterGameStart);
        LOGGER.info("The safety is off.");
    }

    public void beforeGameStart() {
        registerCommands();
        initDB();
    }

    public void afterGameStart() {
    }

    public void initDB() {
        LOGGER.info("Priming the database...");

        try {
            // Both calls leave an existing directory or file untouched, so data from earlier runs
            // is kept.
            new File("locked/").mkdir();
            new File("locked/lnl.db").createNewFile();
            connection = DriverManager.getConnection("jdbc:sqlite:" + "locked/lnl.db");
            connection.setAutoCommit(true);
            //noinspection SqlNoDataSourceInspection,SqlSourceToSinkFlow
            final Statement s = connection.createStatement();
            s.execute("PRAGMA foreign_keys = ON");
            s.execute("""
            CREATE TABLE IF NOT EXISTS SchemaVersion (
                version INTEGER PRIMARY KEY,
                applied_on DATETIME DEFAULT CURRENT_TIMESTAMP
            )
            """);
            // OR IGNORE keeps each restart from failing on the version 1 row that is already
            // there.
            s.execute("INSERT OR IGNORE INTO SchemaVersion (version) VALUES (1);");
            s.execute("""
            CREATE TABLE IF NOT EXISTS chests (
                id INTEGER PRIMARY KEY,
                x REAL NOT NULL,
                y REAL NOT NULL,
                z REAL NOT NULL
            )
            """);
            s.execute("""
            CREATE TABLE IF NOT EXISTS chest_owners (
                chest_id INTEGER NOT NULL,
                uuid TEXT NOT NULL,
                PRIMARY KEY (chest_id, uuid),
                FOREIGN KEY (chest_id) REFERENCES chests(id)
                ON DELETE CASCADE
            )
            """);
            s.close();
        } catch (Exception e) {
            // Any I/O or SQL failure here is rethrown unchecked, which aborts startup.
            throw new RuntimeException(e);
        }
    }
    public void registerCommands() {
        CommandManager.registerCommand(new ShareCommand());
        CommandManager.registerCommand(new PublicCommand());
    }
}
