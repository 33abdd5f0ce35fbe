/*
 * Registers client-only renderers and screens on the mod event bus. The harpoon projectile and the
 * TNT crate block entity get their own renderers. The balloon crate entity and the fuel nozzle get
 * NoopRenderer, which draws nothing. The fuel pump reel menu type is bound to its screen, which
 * the client shows when that menu opens.
 */
package com.example.examplemod.client;

import com.example.examplemod.TorchCannon;
import com.example.examplemod.client.render.HarpoonProjectileRenderer;
import com.example.examplemod.client.render.TntCrateRenderer;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

import uk.co.solbelix.fuelpump.menu.FuelPumpReelScreen;
import uk.co.solbelix.fuelpump.registry.ModEntities;
import uk.co.solbelix.fuelpump.registry.ModMenus;

/** Client-only registrations. The balloon crate and the nozzle draw nothing of their own. */
@EventBusSubscriber(modid = "torchcannon", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEvents {
    /**
     * Only the static event handlers are used, so the class is never instantiated.
     */
    private ClientEvents() {}

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(TorchCannon.HARPOON_PROJECTILE.get(), HarpoonProjectileRenderer::new);
        event.registerEntityRenderer(TorchCannon.SURVEY_BALLOON_CRATE_ENTITY.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.FUEL_NOZZLE.get(), NoopRenderer::new);
        event.registerBlockEntityRenderer(TorchCannon.TNT_CRATE_BLOCK_ENTITY.get(), TntCrateRenderer::new);
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.FUEL_PUMP_REEL.get(), FuelPumpReelScreen::new);
    }
}
