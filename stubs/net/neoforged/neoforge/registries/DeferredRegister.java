// Stand-in for NeoForge 21.1's DeferredRegister.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    /** Host: filled by the loader. */
    public static final List<DeferredRegister<?>> REGISTERED = new ArrayList<>();
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ?>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) { this.registryKey = registryKey; this.namespace = namespace; }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) { return new DeferredRegister<>(key, namespace); }
    public static Blocks createBlocks(String namespace) { return new Blocks(namespace); }
    public static Items createItems(String namespace) { return new Items(namespace); }

    @SuppressWarnings("unchecked")
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<T, I> holder = (DeferredHolder<T, I>) createHolder(ResourceLocation.fromNamespaceAndPath(namespace, name));
        // Duplicate names aren't rejected here, unlike NeoForge, which throws on a repeated name.
        entries.put(holder, supplier);
        return holder;
    }

    protected DeferredHolder<T, ? extends T> createHolder(ResourceLocation id) { return new DeferredHolder<>(id); }

    /**
     * The bus is ignored; unlike NeoForge, which hooks the register's listeners onto it, this only
     * queues the register for the loader to fill.
     */
    public void register(IEventBus bus) { REGISTERED.add(this); }

    /** Host: called once by the loader. */
    public void fill() {
        Registry<T> registry = BuiltInRegistries.byKey(registryKey);
        // Entries go straight into the built-in registry in insertion order, with no RegisterEvent
        // as NeoForge uses.
        entries.forEach((holder, supplier) -> holder.bind(registry.register(holder.getId(), supplier.get())));
    }

    /** Host: the loader's fill order. */
    public int fillOrder() {
        Object key = registryKey;
        return key == Registries.BLOCK ? 0 : key == Registries.FLUID ? 1 : key == Registries.ITEM ? 2 : 3;
    }

    public static class Blocks extends DeferredRegister<Block> {
        protected Blocks(String namespace) { super(Registries.BLOCK, namespace); }

        @SuppressWarnings("unchecked")
        @Override
        public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> supplier) { return (DeferredBlock<B>) super.register(name, supplier); }

        @Override protected DeferredHolder<Block, ? extends Block> createHolder(ResourceLocation id) { return new DeferredBlock<>(id); }
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) { super(Registries.ITEM, namespace); }

        @SuppressWarnings("unchecked")
        @Override
        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> supplier) { return (DeferredItem<I>) super.register(name, supplier); }

        public DeferredItem<BlockItem> registerSimpleBlockItem(DeferredHolder<Block, ? extends Block> block) {
            return register(block.getId().getPath(), () -> new BlockItem(block.get(), new Item.Properties()));
        }

        @Override protected DeferredHolder<Item, ? extends Item> createHolder(ResourceLocation id) { return new DeferredItem<>(id); }
    }
}
