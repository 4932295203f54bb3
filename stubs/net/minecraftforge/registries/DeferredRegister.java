// Stand-in for Forge's net.minecraftforge.registries.DeferredRegister: entries made when their registry's RegisterEvent fires.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) { this.registry = registry; this.modid = modid; }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> obj = new RegistryObject<>(ResourceLocation.fromNamespaceAndPath(modid, name));
        // A repeated name is not refused here, unlike Forge, which throws at once; here it can
        // only fail later, in the registry's own register call during the RegisterEvent.
        entries.put(obj, sup);
        return obj;
    }

    public void register(IEventBus bus) { bus.addListener(this::addEntries); }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        if (event.getForgeRegistry() != registry) return;
        entries.forEach((obj, sup) -> {
            T value = sup.get();
            registry.register(obj.getId(), value);
            ((RegistryObject<T>) obj).set(value);
        });
    }
}
