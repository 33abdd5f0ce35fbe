// Stand-in for NeoForge 21.1's ModLoader.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

import com.simibubi.create.AllBlocks;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModLoader {
    private static final List<ModContainer> MODS = new ArrayList<>();

    public static synchronized List<ModContainer> load() {
        if (!MODS.isEmpty()) return MODS;
        AllBlocks.register();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            // The toml files only locate mod roots here; their contents are never read, whereas
            // NeoForge takes mod metadata from them.
            Enumeration<URL> tomls = loader.getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) loadMod(loader, Paths.get(tomls.nextElement().toURI()).getParent().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        DeferredRegister.REGISTERED.stream().sorted(Comparator.comparingInt(DeferredRegister::fillOrder)).forEach(DeferredRegister::fill);
        for (ModContainer mod : MODS) {
            IEventBus bus = mod.getEventBus();
            bus.post(new RegisterCapabilitiesEvent());
            bus.post(new RegisterPayloadHandlersEvent());
            bus.post(new EntityRenderersEvent.RegisterRenderers());
            bus.post(new RegisterMenuScreensEvent());
        }
        return MODS;
    }

    private static void loadMod(ClassLoader loader, Path root) throws IOException {
        // Every @Mod class under one root shares this bus; NeoForge gives each mod container its
        // own.
        IEventBus modBus = BusBuilder.builder().build();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                try {
                    classes.add(Class.forName(name, false, loader));
                } catch (ClassNotFoundException | LinkageError e) {
                    throw new IllegalStateException("Cannot load " + name, e);
                }
            }
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            ModContainer container = new ModContainer(mod.value(), modBus);
            try {
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + mod.value(), e);
            }
            MODS.add(container);
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // The dist list and modid are ignored here, so subscribers register on every side,
            // unlike NeoForge.
            if (subscriber != null) (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
        }
    }
}
