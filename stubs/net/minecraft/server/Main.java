// Stand-in for the game's start: loads the mod as the game does, then plays one Trickster shot.
package net.minecraft.server;

import com.evdevia.enchantments.EvdeviaEnchantments;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public final class Main {
    private Main() {
    }

    /**
     * Ignores its arguments and starts no server, whereas the game's main parses options and
     * launches a dedicated server.
     */
    public static void main(final String[] args) throws Exception {
        ModLoader.load(EvdeviaEnchantments.class);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, 0L);
        ServerPlayer player = new ServerPlayer(level);
        server.getPlayerList().placeNewPlayer(player);
        ItemStack crossbow = new ItemStack(Items.CROSSBOW);
        EnchantmentHelper.updateEnchantments(crossbow, enchantments -> enchantments.set(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(new ResourceKey<>(ResourceLocation.fromNamespaceAndPath(EvdeviaEnchantments.MOD_ID, "trickster"))), 1));
        player.setItemSlot(EquipmentSlot.MAINHAND, crossbow);
        player.getInventory().setItem(0, new ItemStack(Items.ARROW, 9));
        Arrow arrow = new Arrow(level, 0.0, 1.5, 0.0, new ItemStack(Items.ARROW), crossbow.copy());
        arrow.setOwner(player);
        level.addFreshEntity(arrow);
        boolean cancelled = NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(arrow, new HitResult(new Vec3(20.0, 0.0, 0.0)))).isCanceled();
        System.out.println("Trickster shot with 9 spare arrows, landed at (20, 0, 0): arrows left " + player.getInventory().getItem(0).getCount()
                + ", impact cancelled " + cancelled + ", arrow removed " + arrow.isRemoved() + ", arrows falling from:");
        for (Arrow falling : level.getEntitiesOfClass(Arrow.class, new AABB(18.0, 0.0, -2.0, 22.0, 12.0, 2.0), each -> true)) {
            System.out.printf("  (%.2f, %.1f, %.2f)%n", falling.position().x, falling.position().y, falling.position().z);
        }
    }
}
