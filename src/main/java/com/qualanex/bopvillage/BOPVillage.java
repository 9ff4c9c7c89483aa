/*
 * Registers four villager types with a deferred register on the mod event bus. During common setup
 * it maps five biome keys in the biomesoplenty namespace to those types, with the volcanic type
 * covering two biomes and each other type covering one. The constructor also hooks up the layout
 * command, which finds its templates under MOD_ID.
 */
package com.qualanex.bopvillage;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod(BOPVillage.MOD_ID)
public final class BOPVillage {
    public static final String MOD_ID = "bopvillage";

    /**
     * The RegistryObject fields below can only be resolved with get() once this register has been
     * attached to the mod bus in the constructor.
     */
    public static final DeferredRegister<VillagerType> VILLAGER_TYPES =
        DeferredRegister.create(Registries.f_257019_, MOD_ID);

    /**
     * Each type's name repeats the mod namespace and its registry path, for example
     * bopvillage:lavender, so it matches the key it is registered under.
     */
    public static final RegistryObject<VillagerType> LAVENDER =
        VILLAGER_TYPES.register("lavender", () -> new VillagerType(MOD_ID + ":lavender"));
    public static final RegistryObject<VillagerType> VOLCANIC =
        VILLAGER_TYPES.register("volcanic", () -> new VillagerType(MOD_ID + ":volcanic"));
    public static final RegistryObject<VillagerType> AURORAL =
        VILLAGER_TYPES.register("auroral", () -> new VillagerType(MOD_ID + ":auroral"));
    public static final RegistryObject<VillagerType> MYSTIC =
        VILLAGER_TYPES.register("mystic", () -> new VillagerType(MOD_ID + ":mystic"));

    public BOPVillage() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // This has to happen during construction, before the registry events fire, or the four
        // types never reach the registry.
        VILLAGER_TYPES.register(modBus);
        modBus.addListener(BOPVillage::commonSetup);

        CustomVillageCommand.init();
    }

    private static void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs the body later on the main thread instead of the parallel setup worker.
        // By then the deferred types are registered, so each get() succeeds.
        event.enqueueWork(() -> {
            VillagerType.registerBiomeType(
                ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("biomesoplenty", "lavender_field")),
                LAVENDER.get()
            );
            VillagerType.registerBiomeType(
                ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("biomesoplenty", "volcanic_plains")),
                VOLCANIC.get()
            );
            // A second biome is mapped to the same volcanic type, so one type can serve several
            // biomes.
            VillagerType.registerBiomeType(
                ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("biomesoplenty", "volcano")),
                VOLCANIC.get()
            );
            VillagerType.registerBiomeType(
                ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("biomesoplenty", "auroral_garden")),
                AURORAL.get()
            );
            VillagerType.registerBiomeType(
                ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("biomesoplenty", "mystic_grove")),
                MYSTIC.get()
            );
        });
    }
}
