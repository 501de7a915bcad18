/*
 * Enforces chest ownership stored in a SQL database, in the tables chests and chest_owners keyed
 * by x, y and z, when a player hits or breaks an oak plank chest on the server. A break is
 * cancelled unless the player's UUID is among the chest's owner rows, and an allowed break removes
 * the chest's record. A hit on a chest also carries out a command the player queued earlier. A
 * pending entry in ShareCommand.pendingShares adds another UUID as an owner, and a pending entry
 * in PublicCommand.pendingReleases deletes the chest's record; both also apply to the matching
 * half of a double chest. A chest with no owner rows counts as public throughout.
 */
package net.lannebex.lockedandloaded.mixin;

import static net.minecraft.core.block.BlockLogicChest.getDirectionFromMeta;
import static net.minecraft.core.block.BlockLogicChest.isChest;
import static net.minecraft.core.block.BlockLogicChest.Type.LEFT;
import static net.minecraft.core.block.BlockLogicChest.Type.RIGHT;
import static net.minecraft.core.block.BlockLogicChest.Type.SINGLE;
import static net.minecraft.core.util.helper.Direction.EAST;
import static net.minecraft.core.util.helper.Direction.NORTH;
import static net.minecraft.core.util.helper.Direction.SOUTH;
import static net.minecraft.core.util.helper.Direction.WEST;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.block.BlockLogicChest;
import net.minecraft.core.block.BlockLogicChest.Type;
import net.minecraft.core.block.Blocks;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.net.command.TextFormatting;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.server.world.ServerPlayerController;
import net.minecraft.server.world.WorldServer;
import net.lannebex.lockedandloaded.LockedAndLoaded;
import net.lannebex.lockedandloaded.commands.PublicCommand;
import net.lannebex.lockedandloaded.commands.ShareCommand;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ServerPlayerController.class, remap = false)
public abstract class ServerPlayerControllerMixin {
    /**
     * Its uuid is compared against the owner rows, and it receives every feedback message.
     */
    private Player player;

    /**
     * Used to read the block type and the chest metadata at the hit position.
     */
    private WorldServer thisWorld;

    /**
     * Runs before the normal break logic, and cancelling the callback keeps the block from being
     * destroyed.
     */
    @Inject(method = "destroyBlock", at = @At(value = "HEAD"), cancellable = true)
    private void lockedandloaded_destroyBlock(int x, int y, int z, Side side, CallbackInfoReturnable callbackInfo) throws SQLException {
        var block = this.thisWorld.getBlockType(new TilePos(x, y, z));

        // Only these two chest block types are guarded; any other block breaks with no database
        // access.
        if (block != Blocks.CHEST_PLANKS_OAK && block != Blocks.CHEST_PLANKS_OAK_PAINTED) return;

        // Returns one row per owner UUID registered for the chest at this exact position.
        PreparedStatement statement = LockedAndLoaded.connection.prepareStatement("""
                SELECT co.uuid FROM chests c
                JOIN chest_owners co ON c.id = co.chest_id
                WHERE c.x = ? AND c.y = ? AND c.z = ?;""");
        statement.setInt(1, x);
        statement.setInt(2, y);
        statement.setInt(3, z);

        ResultSet result = statement.executeQuery();

        boolean hasAccess = false;

        // An empty result means no owner rows, so the chest is public: the break goes ahead and
        // nothing is deleted.
        if (!result.next()) {
            statement.close();
            return;
        }

        // The first row was already consumed by the emptiness test above, so it is checked here
        // before the loop reads the rest.
        if (Objects.equals(result.getString("uuid"), player.uuid.toString())) {
            hasAccess = true;
        }

        // Scans the remaining owners, and a single match is enough. For example, owners [A, B]
        // with player B grant access on the second row.
        while (result.next()) {
            if (Objects.equals(result.getString("uuid"), player.uuid.toString())) {
                hasAccess = true;
            }
        }
        statement.close();

        // Cancelling leaves the chest in the world and its database rows untouched.
        if (!hasAccess) {
            callbackInfo.cancel();
            return;
        }

        // Removes the chests record only for this position, so the record goes away together with
        // the block the break destroys.
        PreparedStatement deleteStatement = LockedAndLoaded.connection.prepareStatement("""
                DELETE FROM chests WHERE x = ? AND y = ? AND z = ?;""");
        deleteStatement.setInt(1, x);
        deleteStatement.setInt(2, y);
        deleteStatement.setInt(3, z);

        deleteStatement.executeUpdate();
        deleteStatement.close();
    }

    /**
     * This injection is not cancellable, so mining always continues and the hit only completes a
     * queued request. A pending share is handled first and returns, so a pending release for the
     * same player waits for a later hit.
     */
    @Inject(method = "startMining", at = @At("HEAD"))
    private void lockedandloaded_startMining(int x, int y, int z, Side side, CallbackInfo callbackInfo) throws SQLException {
        // Same chest-type filter as destroyBlock.
        if (this.thisWorld.getBlockType(new TilePos(x, y, z)) != Blocks.CHEST_PLANKS_OAK && this.thisWorld.getBlockType(new TilePos(x, y, z)) != Blocks.CHEST_PLANKS_OAK_PAINTED)
            return;

        if (ShareCommand.pendingShares.containsKey(this.player.uuid)) {
            // The UUID that will be added as an extra owner.
            UUID sharePlayer = ShareCommand.pendingShares.get(this.player.uuid);

            PreparedStatement statement = LockedAndLoaded.connection.prepareStatement("""
                SELECT co.uuid FROM chests c
                JOIN chest_owners co ON c.id = co.chest_id
                WHERE c.x = ? AND c.y = ? AND c.z = ?;""");
            statement.setInt(1, x);
            statement.setInt(2, y);
            statement.setInt(3, z);

            ResultSet result = statement.executeQuery();

            // A public chest has nothing to share, and the queued request is dropped so later hits
            // do nothing extra.
            if (!result.next()) {
                this.player.sendMessage(TextFormatting.RED + "Sorry, but this is a public container.");
                statement.close();
                ShareCommand.pendingShares.remove(player.uuid);
                return;
            }

            boolean hasAccess = false;

            String owner = result.getString("uuid");

            if (Objects.equals(owner, this.player.uuid.toString())) {
                hasAccess = true;
            }

            while (result.next()) {
                owner = result.getString("uuid");
                if (Objects.equals(owner, this.player.uuid.toString())) {
                    hasAccess = true;
                }
            }
            statement.close();

            // Only an existing owner can share. The request is removed even when refused, so the
            // command must be issued again.
            if (!hasAccess) {
                this.player.sendMessage(TextFormatting.RED + "Sorry, but you don't seem to have access to this container.");
                ShareCommand.pendingShares.remove(player.uuid);
                return;
            }

            // Copies the chest's id into a new owner row for the target UUID, and OR IGNORE skips
            // a row that breaks a table constraint instead of raising an error. The statement
            // stays open so it can be run again for the partner half.
            PreparedStatement share = LockedAndLoaded.connection.prepareStatement("""
                    INSERT OR IGNORE INTO chest_owners (chest_id, uuid) SELECT id, ? FROM chests WHERE x = ? AND y = ? AND z = ?""");
            share.setString(1, sharePlayer.toString());
            share.setDouble(2, x);
            share.setDouble(3, y);
            share.setDouble(4, z);
            share.executeUpdate();

            // The metadata tells whether the chest is single or one half of a double chest, and
            // which way it faces.
            final var chest = new TilePos(x, y, z);
            final var meta = this.thisWorld.getBlockData(chest);
            final var type = BlockLogicChest.getTypeFromMeta(meta);

            if (type != SINGLE) {
                @NotNull final Direction direction = BlockLogicChest.getDirectionFromMeta(meta);

                // Starts as a copy of the hit position and is then moved one block sideways
                // relative to the facing.
                @NotNull final var adjacent = new TilePos(chest);

                // Example: a LEFT half facing NORTH at x = 10 looks for its partner at x = 9, and
                // a RIGHT half looks at x = 11. EAST and WEST move along z instead, and SOUTH
                // mirrors NORTH.
                if (direction == NORTH) {
                    if (type == LEFT) {
                        --adjacent.x;
                    }

                    if (type == RIGHT) {
                        ++adjacent.x;
                    }
                }

                if (direction == EAST) {
                    if (type == LEFT) {
                        --adjacent.z;
                    }

                    if (type == RIGHT) {
                        ++adjacent.z;
                    }
                }

                if (direction == SOUTH) {
                    if (type == LEFT) {
                        ++adjacent.x;
                    }

                    if (type == RIGHT) {
                        --adjacent.x;
                    }
                }

                if (direction == WEST) {
                    if (type == LEFT) {
                        ++adjacent.z;
                    }

                    if (type == RIGHT) {
                        --adjacent.z;
                    }
                }

                // The computed block counts as the partner only if it is a chest facing the same
                // way with the opposite half type, so an unrelated neighbouring chest gains no
                // owner.
                boolean valid = false;

                if (isChest(this.thisWorld, adjacent)) {
                    int meta2 = this.thisWorld.getBlockData(adjacent);
                    if (getDirectionFromMeta(meta2) == direction) {
                        @NotNull final Type type2 = BlockLogicChest.getTypeFromMeta(meta2);
                        if (type == LEFT && type2 == RIGHT || type == RIGHT && type2 == LEFT) {
                            valid = true;
                        }
                    }
                }

                // Rebinds the same insert to the partner's coordinates. If the partner has no
                // chests row, the SELECT yields nothing and no owner row is added.
                if (valid) {
                    share.setString(1, sharePlayer.toString());
                    share.setDouble(2, adjacent.x());
                    share.setDouble(3, adjacent.y());
                    share.setDouble(4, adjacent.z());
                    share.executeUpdate();
                }
            }
            share.close();

            // The request is removed only after both halves are handled, and then success is
            // reported.
            ShareCommand.pendingShares.remove(this.player.uuid);
            this.player.sendMessage(TextFormatting.GREEN + "Container ownership successfully shared.");
            return;
        }

        // A release request makes the chest public by deleting its record, after the same owner
        // check used for sharing.
        if (PublicCommand.pendingReleases.contains(this.player.uuid)) {
            PreparedStatement statement = LockedAndLoaded.connection.prepareStatement("""
                    SELECT co.uuid FROM chests c
                    JOIN chest_owners co ON c.id = co.chest_id
                    WHERE c.x = ? AND c.y = ? AND c.z = ?;""");
            statement.setInt(1, x);
            statement.setInt(2, y);
            statement.setInt(3, z);

            ResultSet result = statement.executeQuery();

            // No owner rows means the chest is already public, so there is nothing to release and
            // the request is dropped.
            if (!result.next()) {
                this.player.sendMessage(TextFormatting.RED + "Sorry, but this is already a public container.");
                statement.close();
                PublicCommand.pendingReleases.remove(this.player.uuid);
                return;
            }

            boolean hasAccess = false;

            String owner = result.getString("uuid");

            if (Objects.equals(owner, this.player.uuid.toString())) {
                hasAccess = true;
            }

            while (result.next()) {
                owner = result.getString("uuid");
                if (Objects.equals(owner, this.player.uuid.toString())) {
                    hasAccess = true;
                }
            }
            statement.close();

            // Non-owners cannot release, and their request is still removed.
            if (!hasAccess) {
                this.player.sendMessage(TextFormatting.RED + "Sorry, but you don't seem to have access to this container.");
                PublicCommand.pendingReleases.remove(this.player.uuid);
                return;
            }

            // Kept open so it can be rebound to the partner half below.
            PreparedStatement deleteStatement = LockedAndLoaded.connection.prepareStatement("""
                DELETE FROM chests WHERE x = ? AND y = ? AND z = ?;""");
            deleteStatement.setInt(1, x);
            deleteStatement.setInt(2, y);
            deleteStatement.setInt(3, z);

            deleteStatement.executeUpdate();

            // The partner lookup works exactly as in the share branch above.
            final var chest = new TilePos(x, y, z);
            final var meta = this.thisWorld.getBlockData(chest);
            final var type = BlockLogicChest.getTypeFromMeta(meta);

            if (type != SINGLE) {
                @NotNull final Direction direction = BlockLogicChest.getDirectionFromMeta(meta);

                @NotNull final var adjacent = new TilePos(chest);

                if (direction == NORTH) {
                    if (type == LEFT) {
                        --adjacent.x;
                    }

                    if (type == RIGHT) {
                        ++adjacent.x;
                    }
                }

                if (direction == EAST) {
                    if (type == LEFT) {
                        --adjacent.z;
                    }

                    if (type == RIGHT) {
                        ++adjacent.z;
                    }
                }

                if (direction == SOUTH) {
                    if (type == LEFT) {
                        ++adjacent.x;
                    }

                    if (type == RIGHT) {
                        --adjacent.x;
                    }
                }

                if (direction == WEST) {
                    if (type == LEFT) {
                        ++adjacent.z;
                    }

                    if (type == RIGHT) {
                        --adjacent.z;
                    }
                }

                boolean valid = false;

                if (isChest(this.thisWorld, adjacent)) {
                    int meta2 = this.thisWorld.getBlockData(adjacent);
                    if (getDirectionFromMeta(meta2) == direction) {
                        @NotNull final Type type2 = BlockLogicChest.getTypeFromMeta(meta2);
                        if (type == LEFT && type2 == RIGHT || type == RIGHT && type2 == LEFT) {
                            valid = true;
                        }
                    }
                }

                // Deletes the partner's record as well, so neither half of a double chest stays
                // owned while the other becomes public.
                if (valid) {
                    deleteStatement.setInt(1, adjacent.x());
                    deleteStatement.setInt(2, adjacent.y());
                    deleteStatement.setInt(3, adjacent.z());
                    deleteStatement.executeUpdate();
                }
            }
            deleteStatement.close();

            // Reached only after the deletes, so a failed ownership check never reports success.
            PublicCommand.pendingReleases.remove(this.player.uuid);
            this.player.sendMessage(TextFormatting.GREEN + "Container successfully released.");
        }
    }
}
