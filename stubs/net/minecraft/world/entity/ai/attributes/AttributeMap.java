// Stand-in for the game.
package net.minecraft.world.entity.ai.attributes;

import java.util.EnumMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attributes, AttributeInstance> instances = new EnumMap<>(Attributes.class);

    public AttributeInstance getInstance(final Attributes attribute) {
        // Makes any missing instance, where the game gives null for an attribute the entity does
        // not have.
        return instances.computeIfAbsent(attribute, AttributeInstance::new);
    }
}
