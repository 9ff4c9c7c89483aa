// Stand-in for Forge's deferred register.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public record DeferredRegister<T>(String modId, Map<RegistryObject<T>, Supplier<? extends T>> entries) {
    /**
     * Ignores the registry key, which Forge uses to choose which registry event fills the entries.
     */
    public static <T> DeferredRegister<T> create(ResourceKey registry, String modId) {
        return new DeferredRegister<>(modId, new LinkedHashMap<>());
    }

    public RegistryObject<T> register(String name, Supplier<? extends T> supplier) {
        RegistryObject<T> object = new RegistryObject<>(new ResourceLocation(modId, name));
        entries.put(object, supplier);
        return object;
    }

    public void register(IEventBus bus) {
        bus.addListener((RegisterEvent event) -> entries.forEach((object, supplier) -> object.value = supplier.get()));
    }

    public record RegisterEvent() {
    }
}
