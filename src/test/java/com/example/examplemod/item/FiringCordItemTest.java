/*
 * Tests the firing cord. Clicking the floor with it attaches the nearest signal flare cannon that
 * has a large-cannon head, marking both the cord item and the cannon's block entity. Pulling means
 * using the item in the air: it spawns a primed TNT above the cannon and clears both links. The
 * tests also cover the link surviving a save and load, a mortar head firing on attach, and pulls
 * that are refused.
 */
package com.example.examplemod.item;

import static com.example.examplemod.TestHost.*;
import static com.example.examplemod.TorchCannon.*;
import static net.minecraft.world.InteractionResult.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.blockentity.SignalFlareCannonBlockEntity;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.*;
import net.minecraft.sounds.SoundEvents;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.Test;

class FiringCordItemTest {
    /**
     * Places a signal flare cannon at (x,64,0) and sets its head by loading a tag that holds only
     * "InstalledHead".
     */
    static SignalFlareCannonBlockEntity cannon(ServerLevel l, int x, String head) {
        BlockPos p = new BlockPos(x, 64, 0);
        l.setBlock(p, SIGNAL_FLARE_CANNON.get().defaultBlockState(), 3);
        CompoundTag t = new CompoundTag();
        t.putString("InstalledHead", head);
        var be = (SignalFlareCannonBlockEntity) l.getBlockEntity(p);
        be.loadWithComponents(t, l.registryAccess());
        return be;
    }

    static ServerPlayer attached(ServerLevel l) {
        ServerPlayer p = player(l, FIRING_CORD.get());
        // The floor block at the origin is clicked. The cord searches for a nearby cannon rather
        // than needing the cannon to be clicked.
        assertEquals(CONSUME, click(p, new BlockPos(0, 63, 0), Direction.UP));
        return p;
    }

    static boolean linked(ServerPlayer p) {
        // The cord item counts as linked while its custom data holds the "LargeCannonCordPos" key.
        return p.getMainHandItem().getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().contains("LargeCannonCordPos");
    }

    /**
     * This box spans x and z from -9 to 9, which covers every cannon these tests place.
     */
    static java.util.List<PrimedTnt> tnt(ServerLevel l) { return l.getEntitiesOfClass(PrimedTnt.class, new AABB(-9, 0, -9, 9, 99, 9)); }

    static Object pull(ServerPlayer p) { return ServerPlayerGameMode.useItem(p, MAIN_HAND); }

    @Test
    void attachSaveLoadPullFires() {
        var l = flat();
        var c = cannon(l, 3, "large_cannon");
        ServerPlayer p = attached(l);
        // Saving into a fresh block entity and loading it back shows that the head and the cord
        // holder's UUID are both stored.
        var fresh = new SignalFlareCannonBlockEntity(c.getBlockPos(), c.getBlockState());
        fresh.loadWithComponents(c.saveWithoutMetadata(l.registryAccess()), l.registryAccess());
        assertEquals("large_cannon", fresh.getInstalledHead());
        assertEquals(p.getUUID(), fresh.getLargeFiringCordPlayer());
        assertEquals(CONSUME, pull(p));
        PrimedTnt t = tnt(l).getFirst();
        // The TNT spawns at the centre of the cannon's column, two blocks above the cannon at y =
        // 64.
        assertEquals(new Vec3(3.5, 66, 0.5), t.position());
        assertTrue(t.getDeltaMovement().y > 0 && l.playedSounds.contains(SoundEvents.TNT_PRIMED));
        // A successful pull clears the link on both the cannon and the item.
        assertNull(c.getLargeFiringCordPlayer());
        assertFalse(linked(p));
    }

    @Test
    void nearestAndMortar() {
        var l = flat();
        // The cannons at x = 4 and x = -2 are 4 and 2 blocks from the origin. The one at x = 1 is
        // nearer but has no head, so it is skipped and the one at -2 wins.
        SignalFlareCannonBlockEntity far = cannon(l, 4, "large_cannon"), near = cannon(l, -2, "large_cannon");
        cannon(l, 1, "");
        assertEquals(attached(l).getUUID(), near.getLargeFiringCordPlayer());
        assertNull(far.getLargeFiringCordPlayer());
        l = flat();
        cannon(l, 3, "mortar");
        // With a mortar head, attaching does not link the item; it fires one TNT at once instead.
        assertFalse(linked(attached(l)));
        assertEquals(1, tnt(l).size());
    }

    @Test
    void refusedPulls() {
        String not = "Attach this firing cord to a loaded large cannon first.";
        var l = flat();
        var c = cannon(l, 3, "large_cannon");
        ServerPlayer p = attached(l), q = player(l, null);
        // q's copy carries the same stored position, but the cannon records p's UUID, so q's pull
        // is refused.
        q.setItemInHand(MAIN_HAND, p.getMainHandItem().copy());
        assertEquals(FAIL, pull(q));
        assertEquals(not, q.lastMessage().getString());
        assertFalse(c.pullLargeFiringCord(q));
        // Stone is placed on the spawn cell (3,66,0). The pull is still consumed, but no TNT
        // appears and both links stay in place.
        l.setBlock(new BlockPos(3, 66, 0), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(CONSUME, pull(p));
        assertTrue(linked(p) && tnt(l).isEmpty());
        assertEquals(p.getUUID(), c.getLargeFiringCordPlayer());
        // Once the cannon's chunk is unloaded, the pull fails and the item's link is dropped.
        l.unloadChunk(0, 0);
        assertEquals(FAIL, pull(p));
        assertEquals(not, p.lastMessage().getString());
        assertFalse(linked(p));
    }
}
