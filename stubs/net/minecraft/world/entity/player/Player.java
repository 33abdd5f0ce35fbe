// Stand-in for Minecraft 1.21.1's Player.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public AbstractContainerMenu containerMenu;
    private Component lastMessage;
    private int containerCounter;

    public Player(Level level) { super(EntityType.PLAYER, level); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) { abilities.instabuild = tag.getBoolean("Instabuild"); }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putBoolean("Instabuild", abilities.instabuild); }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    @Override public float getEyeHeight() { return 1.62F; }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getItem(Inventory.OFFHAND_SLOT);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND_SLOT, stack);
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public void displayClientMessage(Component message, boolean actionBar) { lastMessage = message; }

    /** Host: the last message, or null. */
    public Component lastMessage() { return lastMessage; }

    /**
     * The base class opens the menu in this stub, while Minecraft's Player returns an empty result
     * and only ServerPlayer opens one. Ids here run 1 to 99 and then 0, where ServerPlayer cycles
     * from 1 to 100.
     */
    public OptionalInt openMenu(MenuProvider provider) {
        AbstractContainerMenu menu = provider.createMenu(++containerCounter % 100, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        if (this instanceof ServerPlayer) MenuScreens.open(menu, inventory, provider.getDisplayName());
        return OptionalInt.of(menu.containerId);
    }
}
