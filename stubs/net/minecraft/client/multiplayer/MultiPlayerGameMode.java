// Stand-in for Minecraft 1.21.1's MultiPlayerGameMode.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer player = minecraft.serverPlayer;
        var menu = player.containerMenu;
        // Calls the server player's menu directly instead of sending a packet to the server.
        if (menu != null && menu.containerId == containerId && menu.stillValid(player)) menu.clickMenuButton(player, buttonId);
    }
}
