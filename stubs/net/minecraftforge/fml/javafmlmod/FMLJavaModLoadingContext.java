// Stand-in for Forge's mod loading context, and Forge's loading of one mod.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;

public record FMLJavaModLoadingContext(IEventBus getModEventBus) {
    private static final FMLJavaModLoadingContext CONTEXT = new FMLJavaModLoadingContext(new IEventBus());
    private static boolean loaded;

    public static FMLJavaModLoadingContext get() {
        return CONTEXT;
    }

    // Once per JVM, so that tests do not hook the mod's listeners twice.
    public static synchronized void load(String modClass) throws ReflectiveOperationException {
        if (loaded) return;
        loaded = true;
        Class.forName(modClass).getConstructor().newInstance();
        CONTEXT.getModEventBus.post(new DeferredRegister.RegisterEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent(new ArrayList<>());
        CONTEXT.getModEventBus.post(setup);
        setup.work().forEach(Runnable::run);
    }
}
