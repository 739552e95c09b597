// Stand-in for Minecraft 1.20.1's AttributeInstance: an entity's modifiers of one attribute, kept by UUID.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
	private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

	public AttributeModifier m_22111_(UUID id) {
		return modifiers.get(id);
	}

	public void m_22118_(AttributeModifier modifier) {
		if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
			throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		}
	}

	public void m_22120_(UUID id) {
		modifiers.remove(id);
	}

	public Collection<AttributeModifier> getModifiers() {
		return modifiers.values();
	}
}
