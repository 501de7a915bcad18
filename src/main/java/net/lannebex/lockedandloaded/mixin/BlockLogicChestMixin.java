/*
 * Hooks chest placement, opening and double-chest pairing to enforce ownership stored in the
 * chests and chest_owners tables through the shared connection from LockedAndLoaded. Placing a
 * chest records its position with the placer as owner. Opening is cancelled for players whose UUID
 * is not among the owners at that position. A half whose owner set differs from its partner's is
 * set to a single chest. Positions are stored as REAL values but looked up with integer
 * parameters; SQLite compares numbers by value, so 12.0 matches 12. Every hook needs initDB to
 * have opened the connection first.
 */
package net.lannebex.lockedandloaded.mixin;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Objects;

import net.minecraft.core.block.BlockLogicChest;
import net.minecraft.core.entity.Mob;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.net.command.TextFormatting;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.pos.TilePosc;
import net.minecraft.server.entity.player.PlayerServer;
import net.lannebex.lockedandloaded.LockedAndLoaded;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BlockLogicChest.class, remap = false)
public abstract class BlockLogicChestMixin {
    /**
     * Runs after vanilla placement. Each placement drops the rows left at its position, so no
     * former owner keeps access, then adds a chests row and makes the placer its first owner.
     */
    @Inject(method = "onPlacedByMob", at = @At("TAIL"))
    private void lockedandloaded_onPlacedByMob(@NotNull World world, @NotNull TilePosc tilePos, @NotNull Side side, @NotNull Mob mob, double xHit, double yHit, CallbackInfo c) throws SQLException {
        // Deleting by position also removes that chest's owner rows through the cascading foreign
        // key, which works because initDB turns foreign keys on.
        final PreparedStatement d = LockedAndLoaded.connection.prepareStatement("DELETE FROM chests WHERE x = ? AND y = ? AND z = ?;");
        d.setDouble(1, tilePos.x());
        d.setDouble(2, tilePos.y());
        d.setDouble(3, tilePos.z());
        d.executeUpdate();
        d.close();
        // With the old rows gone and no unique key on x, y, z, this inserts one new row, and the
        // requested generated key is its new id.
        final PreparedStatement s = LockedAndLoaded.connection.prepareStatement("INSERT OR REPLACE INTO chests (x, y, z) values (?, ?, ?);", Statement.RETURN_GENERATED_KEYS);
        s.setDouble(1, tilePos.x());
        s.setDouble(2, tilePos.y());
        s.setDouble(3, tilePos.z());
        s.executeUpdate();
        final ResultSet k = s.getGeneratedKeys();
        // A single-row insert yields one key row, so the first column of that row is the chest id.
        k.next();
        final int id = k.getInt(1);
        s.close();
        final PreparedStatement o = LockedAndLoaded.connection.prepareStatement("INSERT OR IGNORE INTO chest_owners (chest_id, uuid) VALUES (?, ?);");
        o.setInt(1, id);
        // The UUID is stored in its toString form, the same form the access check compares
        // against.
        o.setString(2, String.valueOf(((PlayerServer) mob).uuid));
        o.executeUpdate();
        o.close();
    }
    /**
     * Runs before vanilla interaction; setting a return value cancels the vanilla method, so a
     * player without access never gets the chest opened.
     */
    @Inject(method = "onInteracted", at = @At("HEAD"), cancellable = true)
    private void lockedandloaded_onInteracted(@NotNull World world, @NotNull TilePosc tilePos, @NotNull Player player, @Nullable Side side, double xHit, double yHit, CallbackInfoReturnable cr) throws SQLException {
        final PreparedStatement s = LockedAndLoaded.connection.prepareStatement("SELECT co.uuid FROM chests c JOIN chest_owners co ON c.id = co.chest_id WHERE c.x = ? AND c.y = ? AND c.z = ?;");
        s.setInt(1, tilePos.x());
        s.setInt(2, tilePos.y());
        s.setInt(3, tilePos.z());
        final ResultSet rs = s.executeQuery();
        // No owner rows means the position is not locked, and vanilla interaction proceeds for
        // anyone.
        if( !rs.next() ) {
            s.close();
            return;
        }
        // hasAccess becomes true if any owner row matches the player, and every row is read.
        boolean hasAccess = false;
        String owner = rs.getString("uuid");
        if( Objects.equals(owner, player.uuid.toString()) ) {
            hasAccess = true;
        }
        while (rs.next()) {
            owner = rs.getString("uuid");
            if( Objects.equals(owner, player.uuid.toString()) ) {
                hasAccess = true;
            }

        }
        s.close();
        // For example, with owners A and B at a position, B opens the chest normally while C is
        // refused with this message.
        if( !hasAccess ) {
            player.sendMessage(TextFormatting.RED + "Sorry, but you don't seem to have access to this container.");
            cr.setReturnValue(true);
        }
    }

    /**
     * Runs before the vanilla pairing check without cancelling it, so it can only change the block
     * type beforehand.
     */
    @Inject(method = "checkIfOtherHalfExists", at = @At("HEAD"))
    private void lockedandloaded_checkIfOtherHalfExists(@NotNull World world, @NotNull TilePosc tilePos, CallbackInfo c) throws SQLException {
        // The block data encodes both the half type and the facing direction.
        final int meta = world.getBlockData(tilePos);
        final BlockLogicChest.@NotNull Type type = BlockLogicChest.getTypeFromMeta(meta);
        if (type != BlockLogicChest.Type.SINGLE) {
            final @NotNull Direction direction = BlockLogicChest.getDirectionFromMeta(meta);
            final @NotNull TilePos otherChest = new TilePos(tilePos);
            // The partner offset depends on facing and half; for example, a LEFT half at (10, 64,
            // 5) pairs with (9, 64, 5) when facing NORTH and with (11, 64, 5) when facing SOUTH.
            if (direction == Direction.NORTH) {
                if (type == BlockLogicChest.Type.LEFT) {
                    otherChest.x--;
                }
                if (type == BlockLogicChest.Type.RIGHT) {
                    otherChest.x++;
                }
            }
            if (direction == Direction.EAST) {
                if (type == BlockLogicChest.Type.LEFT) {
                    otherChest.z--;
                }
                if (type == BlockLogicChest.Type.RIGHT) {
                    otherChest.z++;
                }
            }
            if (direction == Direction.SOUTH) {
                if (type == BlockLogicChest.Type.LEFT) {
                    otherChest.x++;
                }
                if (type == BlockLogicChest.Type.RIGHT) {
                    otherChest.x--;
                }
            }
            if (direction == Direction.WEST) {
                if (type == BlockLogicChest.Type.LEFT) {
                    otherChest.z++;
                }
                if (type == BlockLogicChest.Type.RIGHT) {
                    otherChest.z--;
                }
            }

            final PreparedStatement s1 = LockedAndLoaded.connection.prepareStatement("SELECT co.uuid FROM chests c JOIN chest_owners co ON c.id = co.chest_id WHERE c.x = ? AND c.y = ? AND c.z = ?;");
            s1.setInt(1, tilePos.x());
            s1.setInt(2, tilePos.y());
            s1.setInt(3, tilePos.z());
            final ResultSet r1 = s1.executeQuery();
            final PreparedStatement s2 = LockedAndLoaded.connection.prepareStatement("SELECT co.uuid FROM chests c JOIN chest_owners co ON c.id = co.chest_id WHERE c.x = ? AND c.y = ? AND c.z = ?;");
            s2.setInt(1, otherChest.x());
            s2.setInt(2, otherChest.y());
            s2.setInt(3, otherChest.z());
            final ResultSet r2 = s2.executeQuery();
            // Sets ignore order and duplicates. Two halves with no owner rows both give empty sets
            // and stay paired, while one registered half and one unregistered half differ.
            HashSet<Object> owners = new HashSet<>();
            HashSet<Object> otherOwners = new HashSet<>();
            while( r1.next() ) {
                owners.add(r1.getString("uuid"));
            }
            while( r2.next() ) {
                otherOwners.add(r2.getString("uuid"));
            }
            final boolean sameOwners = owners.equals(otherOwners);
            s1.close();
            s2.close();

            if (!sameOwners) {
                // Only this half is changed here; for example, owners {A} and {A, B} count as
                // different, so the chest is split.
                BlockLogicChest.setType(world, tilePos, BlockLogicChest.Type.SINGLE);
                world.markBlockDirty(tilePos);
            }
        }
    }
}
