package uk.co.solbelix.fuelpump.menu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Two rows of three buttons: reel STOP, PAY OUT, RETRACT above; fluid OFF, FILL, EMPTY below. */
public class FuelPumpReelScreen extends AbstractContainerScreen<FuelPumpReelMenu> {
    private static final String[] LABELS = { "Stop", "Pay Out", "Retract", "Off", "Fill", "Empty" };

    public FuelPumpReelScreen(FuelPumpReelMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 176;
        imageHeight = 76;
    }

    @Override
    protected void init() {
        super.init();
        for (int i = 0; i < LABELS.length; i++) {
            int id = i;
            // Sent to the server's copy of the menu as button id i.
            addRenderableWidget(Button.builder(Component.literal(LABELS[i]), button -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id))
                    .bounds(leftPos + 7 + (i % 3) * 55, topPos + 18 + (i / 3) * 26, 52, 20).build());
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
    }
}
