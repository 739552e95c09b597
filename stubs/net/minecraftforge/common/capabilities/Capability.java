// Stand-in for Forge 47's Capability: the key of data attached to an entity.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
