// Stand-in for the game: its own ids always, a mod's only when its data pack defines them.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryAccess {
    public <T> HolderGetter<T> lookupOrThrow(final ResourceKey<T> registry) {
        return key -> {
            ResourceLocation id = key.location();
            // A mod's entry exists only when its data pack, on the class path, defines it.
            String file = "data/" + id.getNamespace() + "/" + registry.location().path() + "/" + id.path() + ".json";
            if (!id.getNamespace().equals("minecraft") && RegistryAccess.class.getClassLoader().getResource(file) == null) {
                throw new IllegalStateException("Missing " + id);
            }
            return new Holder<>(key);
        };
    }
}
