// Stand-in for Forge 47's FMLCommonSetupEvent, posted on the mod bus once mods are constructed.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent {
}
