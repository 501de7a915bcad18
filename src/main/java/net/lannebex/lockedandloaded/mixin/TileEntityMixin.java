package net.lannebex.lockedandloaded.mixin;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.block.entity.TileEntityChest;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.net.command.TextFormatting;
import net.minecraft.core.world.ICarriable;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.pos.TilePosc;
import net.lannebex.lockedandloaded.LockedAndLoaded;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Guards picking up chest tile entities: a public chest (no owner rows) is open to anyone, an
 * owned one only to a holder listed as an owner of the chest's position.
 */
@Mixin(TileEntity.class)
public abstract class TileEntityMixin implements ICarriable {
    @Shadow TilePos tilePos;

    /**
     * Runs at HEAD with cancellable set, so cancelling stops the pickup before the chest is moved.
     */
    @Inject(method = "pickup", at = @At("HEAD"), cancellable = true)
    private void lockedandloaded_pickup(@NotNull World world, @NotNull Entity holder, @NotNull TilePosc pos, CallbackInfoReturnable callbackInfo) throws SQLException {
        // Only chests are checked; other tile entities are picked up as usual.
        if (!((Object) this instanceof TileEntityChest)) return;
        // The holder must be a Player here; any other entity type fails this cast with a
        // ClassCastException.
        var player = (Player) holder;

        PreparedStatement statement = LockedAndLoaded.connection.prepareStatement("""
                SELECT co.uuid FROM chests c
                JOIN chest_owners co ON c.id = co.chest_id
                WHERE c.x = ? AND c.y = ? AND c.z = ?;""");
        statement.setInt(1, tilePos.x());
        statement.setInt(2, tilePos.y());
        statement.setInt(3, tilePos.z());
        ResultSet result = statement.executeQuery();

        boolean hasAccess = false;

        // No owner rows means a public or unregistered chest: anyone may pick it up, and nothing
        // is deleted. Otherwise hasAccess starts false and only a matching row sets it.
        if (!result.next()) {
            statement.close();
            return;
        }

        do {
            String owner = result.getString("uuid");
            if (Objects.equals(owner, player.uuid.toString()))
                hasAccess = true;
        } while (result.next());
        statement.close();

        if (!hasAccess) {
            player.sendMessage(TextFormatting.RED + "Sorry, but you don't seem to have access to this container.");
            callbackInfo.cancel();
            return;
        }

        // Once pickup is allowed, the record at the old position is dropped, so the owner query
        // there returns no rows.
        PreparedStatement deleteStatement = LockedAndLoaded.connection.prepareStatement("""
                DELETE FROM chests WHERE x = ? AND y = ? AND z = ?;""");
        deleteStatement.setInt(1, tilePos.x());
        deleteStatement.setInt(2, tilePos.y());
        deleteStatement.setInt(3, tilePos.z());

        deleteStatement.executeUpdate();
        deleteStatement.close();
    }
}
