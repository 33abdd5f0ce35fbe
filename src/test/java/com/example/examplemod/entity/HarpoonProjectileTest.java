/*
 * Runs harpoons fired from an east-facing harpoon cannon at C on a flat server level and checks
 * flight, anchoring, the rope the cannon records, reeling, pulling, cutting, and save and load.
 * Helpers place the cannon, put stone in the z 0 row, list every harpoon within 500 blocks, and
 * fire by right-clicking the cannon's top with a stack of harpoons. The rope is read as the points
 * of the strand owned by the cannon's behaviour.
 */
package com.example.examplemod.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.TestHost;
import com.example.examplemod.TorchCannon;
import com.example.examplemod.block.HarpoonCannonBlock;
import com.example.examplemod.blockentity.HarpoonCannonBlockEntity;
import com.example.examplemod.blockentity.SignalFlareCannonBlockEntity;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class HarpoonProjectileTest {
    static final BlockPos C = new BlockPos(0, 64, 0);
    ServerLevel l = TestHost.flat();

    /**
     * Replaces whatever is at C with an east-facing cannon and returns its block entity.
     */
    HarpoonCannonBlockEntity cannon() {
        l.setBlock(C, TorchCannon.HARPOON_CANNON.get().defaultBlockState().setValue(HarpoonCannonBlock.FACING, Direction.EAST), 3);
        return (HarpoonCannonBlockEntity) l.getBlockEntity(C);
    }

    void stone(int x, int y) { l.setBlock(new BlockPos(x, y, 0), Blocks.STONE.defaultBlockState(), 3); }

    List<HarpoonProjectile> out() { return l.getEntitiesOfClass(HarpoonProjectile.class, new AABB(-500, -500, -500, 500, 500, 500)); }

    /**
     * The player stands at (0.5, 64, 0.5), inside C's block, holding count harpoons.
     */
    ServerPlayer fire(int count) {
        ServerPlayer p = TestHost.player(new ServerPlayer(l), TorchCannon.HARPOON.get(), count);
        TestHost.click(p, C, Direction.UP);
        return p;
    }

    List<Vector3d> rope(HarpoonCannonBlockEntity c) { return c.getBehavior().getOwnedStrand().getPoints(); }

    @Test
    void firedAtAWallAnchorsThenReelsHome() {
        // Wall face 1.7 from the drum: anchored 0.4 from it, within the 1.15 reach.
        HarpoonCannonBlockEntity c = cannon();
        stone(3, 64);
        ServerPlayer p = fire(2);
        // The second click is refused while a harpoon is out, so one harpoon stays in hand.
        TestHost.click(p, C, Direction.UP);
        assertEquals(1, p.getMainHandItem().getCount());
        HarpoonProjectile h = out().get(0);
        TestHost.tick(l, 5);
        assertTrue(h.isAnchored());
        assertEquals(1.7, h.getX(), 1e-9);
        assertEquals(0.4, rope(c).get(rope(c).size() - 2).x, 1e-9); // the tail, behind
        assertEquals(new Vector3d(3, 64.5, 0.5), rope(c).get(rope(c).size() - 1));
        // An empty-hand click reels the anchored harpoon in, and one tick later it is gone and the
        // cannon holds no rope.
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        TestHost.click(p, C, Direction.UP);
        TestHost.tick(l, 1);
        assertTrue(h.isRemoved());
        assertFalse(c.hasPhysicalRope());
        // In creative the fired harpoon is not taken from the stack, and after the reel-in the
        // cannon fires again.
        p.getAbilities().instabuild = true;
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TorchCannon.HARPOON.get()));
        TestHost.click(p, C, Direction.UP);
        assertEquals(1, p.getMainHandItem().getCount());
        assertEquals(1, out().size());
    }

    @Test
    void heldLaunchCountsOnlyReadyTicks() {
        cannon();
        fire(1);
        HarpoonProjectile h = out().get(0);
        TestHost.tick(l, 2);
        l.unloadChunk(0, 0);
        TestHost.tick(l, 5);
        // Two loaded ticks, five while unloaded and one after reload leave the harpoon still at
        // rest, so only loaded ticks count toward the launch. On the next tick it starts at 2 per
        // tick from x 1.3.
        l.loadChunk(0, 0);
        TestHost.tick(l, 1);
        assertEquals(Vec3.ZERO, h.getDeltaMovement());
        TestHost.tick(l, 1);
        assertEquals(new Vec3(2, 0, 0), h.getDeltaMovement());
        assertEquals(new Vec3(1.3, 64.5, 0.5), h.position());
        TestHost.tick(l, 1);
        // 3.3 = 1.3 + 2, one tick of flight.
        assertEquals(3.3, h.getX(), 1e-9);
    }

    @Test
    void trailIsSampledEvery065AtMost12ATick() {
        HarpoonCannonBlockEntity c = cannon();
        fire(1);
        HarpoonProjectile h = out().get(0);
        TestHost.tick(l, 5);
        assertEquals(4, rope(c).size());
        h.setDeltaMovement(10, 0, 0);
        TestHost.tick(l, 1);
        // At 10 per tick, samples 0.65 apart would number about 15, but only 12 are added: the
        // rope goes from 4 points to 16.
        assertEquals(16, rope(c).size());
        assertEquals(11.05, rope(c).get(15).x, 1e-9);
    }

    @Test
    void hostWithoutRopeRefusesTheAnchor() {
        cannon();
        stone(3, 64);
        // Built directly rather than fired, so the cannon holds no rope. The harpoon then flies on
        // to x 3.3, into the stone's block, without anchoring.
        HarpoonProjectile h = new HarpoonProjectile(l, 1.3, 64.5, 0.5, C, 40);
        h.setDeltaMovement(2, 0, 0);
        l.addFreshEntity(h);
        TestHost.tick(l, 1);
        assertFalse(h.isAnchored());
        assertEquals(3.3, h.getX(), 1e-9);
    }

    @Test
    void hookedEntityIsPulledOnlyPastThePayoutAndItsLossFreesTheHarpoon() {
        HarpoonCannonBlockEntity c = cannon();
        ServerPlayer target = new ServerPlayer(l);
        target.setPos(6, 64, 0.5);
        l.addFreshEntity(target);
        fire(1);
        HarpoonProjectile h = out().get(0);
        // Within eight ticks it hooks the player standing at x 6 and rests at y 64.99.
        TestHost.tick(l, 8);
        assertTrue(h.isAnchored());
        assertEquals(64.99, h.getY(), 1e-6);
        // While the target is within the paid-out rope, it is not pulled.
        assertEquals(Vec3.ZERO, target.getDeltaMovement());
        h.reel(126);
        TestHost.tick(l, 1);
        double excess = h.position().distanceTo(c.getDrumPosition()) - 1.78;
        // The pull speed is 0.08 plus 0.08 per block by which the harpoon lies beyond 1.78 from
        // the drum.
        assertEquals(0.08 + 0.08 * excess, target.getDeltaMovement().length(), 1e-6);
        target.discard();
        // Losing the target frees the harpoon, which regains gravity.
        TestHost.tick(l, 1);
        assertFalse(h.isAnchored());
        assertFalse(h.isNoGravity());
    }

    @Test
    void missAtFullLengthReleasesTheHarpoonAndCutsTheRope() {
        HarpoonCannonBlockEntity c = cannon();
        fire(1);
        HarpoonProjectile h = out().get(0);
        double distance = 0;
        // Keeping the last distance before the cut proves the cut happens on the tick the harpoon
        // first reaches 128 from the drum; 300 ticks bounds the loop.
        for (int i = 0; i < 300 && !h.isCutLoose(); i++) {
            distance = h.position().distanceTo(c.getDrumPosition());
            TestHost.tick(l, 1);
        }
        assertTrue(h.isCutLoose());
        assertTrue(distance < 128 && h.position().distanceTo(c.getDrumPosition()) >= 128);
        assertNull(h.getRopeOrigin());
        assertFalse(c.hasPhysicalRope());
        fire(1);
        // The freed harpoon stays in the world, and the cannon fires a second, so two exist.
        assertEquals(2, out().size());
    }

    @Test
    void lostHostCutsTheRopeOnce() {
        cannon();
        fire(1);
        HarpoonProjectile h = out().get(0);
        TestHost.tick(l, 6);
        l.unloadChunk(0, 0);
        // Unloading the host's chunk cuts the harpoon loose. A winch mode set afterwards and a
        // reload do not restore the rope, and the mode -1 is still saved as a byte.
        TestHost.tick(l, 1);
        assertTrue(h.isCutLoose());
        h.setWinchMode(-1);
        l.loadChunk(0, 0);
        TestHost.tick(l, 1);
        assertNull(h.getRopeOrigin());
        assertEquals(-1, h.saveWithoutId(new CompoundTag()).getByte("WinchMode"));
    }

    @Test
    void mountPaysOutAnchorsAndSneakingCuts() {
        l.setBlock(C, TorchCannon.SIGNAL_FLARE_CANNON.get().defaultBlockState(), 3);
        stone(0, 75);
        SignalFlareCannonBlockEntity m = (SignalFlareCannonBlockEntity) l.getBlockEntity(C);
        CompoundTag head = new CompoundTag();
        head.putString("InstalledHead", "harpoon_cannon");
        // A signal flare cannon with a harpoon head installed through its saved data serves as the
        // harpoon's mount.
        m.loadWithComponents(head, l.registryAccess());
        ServerPlayer p = fire(1);
        HarpoonProjectile h = out().get(0);
        TestHost.tick(l, 6);
        List<Vector3d> rope = m.getBehavior().getOwnedStrand().getPoints();
        // In flight the strand has at least as many segments as the whole blocks the harpoon has
        // travelled from the drum.
        assertTrue(rope.size() - 1 >= h.position().distanceTo(m.getDrumPosition()));
        TestHost.tick(l, 4);
        assertTrue(h.isAnchored());
        assertEquals(73.7, h.getY(), 1e-9);
        assertEquals(new Vector3d(0.5, 75, 0.5), rope.get(rope.size() - 1));
        p.setShiftKeyDown(true);
        // A sneaking click cuts the rope, and the harpoon stays at 73.7 instead of falling.
        TestHost.click(p, C, Direction.UP);
        TestHost.tick(l, 1);
        assertTrue(h.isCutLoose());
        assertFalse(m.hasPhysicalHarpoonRope());
        assertEquals(73.7, h.getY(), 1e-9);
    }

    @Test
    void saveAndLoadClampTheLength() {
        CompoundTag tag = new HarpoonProjectile(l, 0, 64, 0, C, 500).saveWithoutId(new CompoundTag());
        assertEquals(150, tag.getDouble("MaximumLength"));
        tag.putDouble("MaximumLength", 2);
        tag.putBoolean("Anchored", true);
        HarpoonProjectile loaded = new HarpoonProjectile(TorchCannon.HARPOON_PROJECTILE.get(), new ClientLevel());
        loaded.load(tag);
        // 500 is saved as 150 and a loaded 2 becomes 8, so the saved length lies between 8 and
        // 150.
        assertEquals(8, loaded.saveWithoutId(new CompoundTag()).getDouble("MaximumLength"));
        assertTrue(loaded.isAnchored());
        assertEquals(145, loaded.getRopeSlack(Vec3.ZERO, new Vec3(3, 4, 0)), 1e-6);
    }
}
