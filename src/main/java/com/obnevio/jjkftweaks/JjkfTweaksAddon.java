/*
 * Server-side tweaks driven by player and level ticks. Each player tick adds or removes a
 * fixed-UUID armor modifier according to the PlayerCurseTechnique2 value, runs the shrine-stand
 * state machine for Sukuna-technique players, and every 10 game ticks sends them a
 * SyncShrineSettingsMessage with their range, stand and domain state. Each level tick strips a set
 * of effects from living entities that UnlimitedVoidSafety exempts from an active Unlimited Void
 * domain. Range choices are stored as integer percents in persistent data, and
 * applyMalevolentShrineRangeScaling reads them to shrink a domain attack's Range, raise its Damage
 * and pull its position toward the domain center.
 */
package com.obnevio.jjkftweaks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod(JjkfTweaksAddon.MODID)
public class JjkfTweaksAddon {
    public static final String MODID = "jjkftweaks";

    private static final String NETWORK_VERSION = "1";
    /**
     * Client and server accept each other only when both report exactly this version string,
     * because the same equals check serves as both acceptance predicates.
     */
    public static final SimpleChannel NETWORK = NetworkRegistry.newSimpleChannel(
        new ResourceLocation(MODID, "main"),
        () -> NETWORK_VERSION,
        NETWORK_VERSION::equals,
        NETWORK_VERSION::equals
    );

    /**
     * Compared only against PlayerCurseTechnique2; a value of -1 there grants the armor bonus.
     */
    private static final double HEAVENLY_RESTRICTION_TECHNIQUE = -1.0D;
    private static final double HEAVENLY_RESTRICTION_ARMOR_BONUS = 7.0D;
    /**
     * The fixed UUID lets updateHeavenlyRestrictionArmor find its own modifier on each tick, so
     * the bonus is added once and removed once rather than stacking.
     */
    private static final UUID HEAVENLY_RESTRICTION_ARMOR_UUID =
        UUID.fromString("52f0e389-31ef-4df6-89be-316299f3b951");

    /**
     * Matched against either technique slot in hasSukunaTechnique; the shrine range and stand
     * controls work only for entities that have it.
     */
    private static final double SUKUNA_TECHNIQUE = 1.0D;
    private static final double MALEVOLENT_SHRINE_DOMAIN_ID = 1.0D;
    /**
     * Range percents run from 20 to 100 in steps of 20, which gives the five values 20, 40, 60, 80
     * and 100, and each step below 100 adds 0.10 to the damage multiplier.
     */
    private static final int SHRINE_RANGE_DEFAULT_PERCENT = 100;
    private static final int SHRINE_RANGE_MIN_PERCENT = 20;
    private static final int SHRINE_RANGE_STEP_PERCENT = 20;
    private static final double SHRINE_DAMAGE_BONUS_PER_STEP = 0.10D;
    /**
     * Stand candidates lie 3.55 blocks from the shrine along its facing and side axes, 0.08 above
     * shrine.m_20191_().f_82292_.
     */
    private static final double SHRINE_STAND_FORWARD_OFFSET = 3.55D;
    private static final double SHRINE_STAND_SURFACE_OFFSET = 0.08D;
    /**
     * Stabilizing acts only within 5 blocks horizontally of the shrine and between 1.25 below and
     * 0.45 above the stand height, and it catches a falling player only once they are more than
     * 0.35 below it.
     */
    private static final double SHRINE_STAND_PLATFORM_RADIUS = 5.0D;
    private static final double SHRINE_STAND_PLATFORM_Y_TOLERANCE = 1.25D;
    private static final double SHRINE_STAND_PLATFORM_CATCH_DEPTH = 0.35D;
    /**
     * Shrine entities are recognized by exact runtime class name, so subclasses of these classes
     * do not match.
     */
    private static final String MALEVOLENT_SHRINE_ENTITY = "net.mcreator.jujutsucraft.entity.EntityMalevolentShrineEntity";
    private static final String MALEVOLENT_SHRINE_INCOMPLETE_ENTITY = "net.mcreator.jujutsucraft.entity.EntityMalevolentShrine2Entity";
    /**
     * Persistent-data keys: ENABLED is the user toggle, ACTIVE means the player has been placed on
     * the shrine, RETURN_X/Y/Z hold where to send them back, DEFER_NEXT_DOMAIN skips the domain
     * already open when the toggle was turned on, and RANGE_PERCENT holds the chosen percent.
     */
    private static final String TAG_SHRINE_STAND_ENABLED = "JJKFTweaksShrineStandEnabled";
    private static final String TAG_SHRINE_STAND_ACTIVE = "JJKFTweaksShrineStandActive";
    private static final String TAG_SHRINE_STAND_RETURN_X = "JJKFTweaksShrineStandReturnX";
    private static final String TAG_SHRINE_STAND_RETURN_Y = "JJKFTweaksShrineStandReturnY";
    private static final String TAG_SHRINE_STAND_RETURN_Z = "JJKFTweaksShrineStandReturnZ";
    private static final String TAG_SHRINE_STAND_DEFER_NEXT_DOMAIN = "JJKFTweaksShrineStandDeferNextDomain";
    private static final String TAG_SHRINE_RANGE_PERCENT = "JJKFTweaksShrineRangePercent";

    public JjkfTweaksAddon() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onCommonSetup);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // Ids are handed out in registration order 0, 1, 2, and both sides run this same code, so
        // reordering these calls changes the id each message uses.
        int packetId = 0;
        NETWORK.registerMessage(packetId++, ToggleShrineStandMessage.class,
            ToggleShrineStandMessage::encode,
            ToggleShrineStandMessage::decode,
            ToggleShrineStandMessage::handle);
        NETWORK.registerMessage(packetId++, AdjustShrineRangeMessage.class,
            AdjustShrineRangeMessage::encode,
            AdjustShrineRangeMessage::decode,
            AdjustShrineRangeMessage::handle);
        NETWORK.registerMessage(packetId++, SyncShrineSettingsMessage.class,
            SyncShrineSettingsMessage::encode,
            SyncShrineSettingsMessage::decode,
            SyncShrineSettingsMessage::handle);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick in the END phase and returns when event.player.m_9236_().m_5776_() is
        // true, so none of the changes below happen in that case.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }

        // The armor check runs for every Player, while the shrine logic needs a ServerPlayer for
        // its network sync and teleports.
        updateHeavenlyRestrictionArmor(event.player);
        if (event.player instanceof ServerPlayer serverPlayer) {
            tickShrineStand(serverPlayer);
            // Syncs whenever m_46467_() is a multiple of 10, so the client view is refreshed
            // regularly even when nothing was toggled.
            if (serverPlayer.m_9236_().m_46467_() % 10L == 0L) {
                syncClientSettings(serverPlayer);
            }
        }
    }

    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()
            || !(event.level instanceof ServerLevel serverLevel)) {
            return;
        }

        cleanUnlimitedVoidSafeZone(serverLevel);
    }

    /**
     * Compares the wanted state with whether the fixed-UUID modifier is present, so calling this
     * on every tick changes the attribute only when the technique value changes; a null attribute
     * instance leaves the player untouched.
     */
    private static void updateHeavenlyRestrictionArmor(Player player) {
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor == null) {
            return;
        }

        boolean shouldHaveBonus = hasHeavenlyRestriction(player);
        boolean hasBonus = armor.m_22111_(HEAVENLY_RESTRICTION_ARMOR_UUID) != null;
        if (shouldHaveBonus && !hasBonus) {
            armor.m_22118_(new AttributeModifier(
                HEAVENLY_RESTRICTION_ARMOR_UUID,
                "jjkftweaks_heavenly_restriction_armor",
                HEAVENLY_RESTRICTION_ARMOR_BONUS,
                AttributeModifier.Operation.ADDITION
            ));
        } else if (!shouldHaveBonus && hasBonus) {
            armor.m_22120_(HEAVENLY_RESTRICTION_ARMOR_UUID);
        }
    }

    /**
     * Reads the mod's player-variables capability, and entities without it return false.
     */
    private static boolean hasHeavenlyRestriction(Entity entity) {
        JujutsucraftModVariables.PlayerVariables variables = entity
            .getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
            .orElse(null);
        return variables != null
            && nearlyEquals(variables.PlayerCurseTechnique2, HEAVENLY_RESTRICTION_TECHNIQUE);
    }

    /**
     * Builds one list from m_8583_() and adds each player from m_6907_() that is not already in
     * it, keeping the active Unlimited Void domains in a second list with the same de-duplication.
     * With no active domain the pass ends early; otherwise every pair of active domain and living
     * entity is checked, so an entity exempt from two domains is simply cleared twice.
     */
    private static void cleanUnlimitedVoidSafeZone(ServerLevel level) {
        List<Entity> entities = new ArrayList<>();
        List<Entity> activeDomains = new ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            entities.add(entity);
            if (UnlimitedVoidSafety.isActiveUnlimitedVoidDomain(entity)) {
                activeDomains.add(entity);
            }
        }
        for (ServerPlayer player : level.m_6907_()) {
            if (!entities.contains(player)) {
                entities.add(player);
            }
            if (UnlimitedVoidSafety.isActiveUnlimitedVoidDomain(player) && !activeDomains.contains(player)) {
                activeDomains.add(player);
            }
        }

        if (activeDomains.isEmpty()) {
            return;
        }

        for (Entity domain : activeDomains) {
            for (Entity entity : entities) {
                if (entity instanceof LivingEntity livingEntity
                    && UnlimitedVoidSafety.shouldSkipTarget(domain, entity)) {
                    clearUnlimitedVoidEffects(livingEntity);
                }
            }
        }
    }

    /**
     * Removes three mod effects and three vanilla effects, then resets a skill value of -999 to 0
     * and leaves any other skill value as it is.
     */
    private static void clearUnlimitedVoidEffects(LivingEntity entity) {
        removeEffect(entity, JujutsucraftModMobEffects.BRAIN_DAMAGE.get());
        removeEffect(entity, JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
        removeEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get());

        removeEffect(entity, MobEffects.f_19597_);
        removeEffect(entity, MobEffects.f_19610_);
        removeEffect(entity, MobEffects.f_19613_);

        CompoundTag data = entity.getPersistentData();
        if (nearlyEquals(data.m_128459_("skill"), -999.0D)) {
            data.m_128347_("skill", 0.0D);
        }
    }

    /**
     * Checks for the effect before removing it, so an absent effect is skipped.
     */
    private static void removeEffect(LivingEntity entity, MobEffect effect) {
        if (entity.m_21023_(effect)) {
            entity.m_21195_(effect);
        }
    }

    /**
     * Non-Sukuna players get their shrine settings reset by ensureShrineControlsAllowed, followed
     * by a sync so the client drops stale state. Turning the toggle on while the player's own
     * shrine domain is already open sets the defer flag, so tickShrineStand waits for the next
     * domain. Turning it off clears the active flag and the saved return point without moving the
     * player.
     */
    public static void toggleShrineStand(ServerPlayer player) {
        if (!ensureShrineControlsAllowed(player)) {
            syncClientSettings(player);
            return;
        }

        CompoundTag data = player.getPersistentData();
        boolean enabled = !data.m_128471_(TAG_SHRINE_STAND_ENABLED);
        data.m_128379_(TAG_SHRINE_STAND_ENABLED, enabled);
        data.m_128379_(TAG_SHRINE_STAND_DEFER_NEXT_DOMAIN, enabled && isOpenMalevolentShrine(player));
        if (!enabled) {
            clearShrineStandState(data);
        }
        // Shows the new state to the player, then syncs so the client matches it.
        player.m_5661_(Component.m_237113_(enabled ? "神龛站立: 开启" : "神龛站立: 关闭"), true);
        syncClientSettings(player);
    }

    /**
     * A direction of zero or more counts as one step up and a negative direction as one step down,
     * and the result is clamped: from 100 an increase stays at 100, from 20 a decrease stays at
     * 20, and 80 with direction -1 becomes 60, shown with multiplier 1.2.
     */
    public static void adjustShrineRange(ServerPlayer player, int direction) {
        if (!ensureShrineControlsAllowed(player)) {
            syncClientSettings(player);
            return;
        }

        int current = getShrineRangePercent(player);
        int next = clampRangePercent(current + (direction >= 0
            ? SHRINE_RANGE_STEP_PERCENT
            : -SHRINE_RANGE_STEP_PERCENT));
        player.getPersistentData().m_128405_(TAG_SHRINE_RANGE_PERCENT, next);
        player.m_5661_(Component.m_237113_("领域范围: " + next + "%  伤害x"
            + formatOneDecimal(getShrineDamageMultiplier(next))), true);
        syncClientSettings(player);
    }

    /**
     * Returns the point unchanged unless the entity is a Malevolent Shrine domain attack whose
     * settings source (the entity itself or its owner) has the Sukuna technique and a range below
     * 100. Otherwise it multiplies the entity's Range tag by percent/100 and its Damage tag by the
     * damage multiplier, writing both back into its data on every call, and moves the point toward
     * the domain center by the same factor.
     */
    public static Vec3 applyMalevolentShrineRangeScaling(
        LevelAccessor level,
        Entity entity,
        double x,
        double y,
        double z
    ) {
        if (entity == null || !isMalevolentShrineRangeAttack(entity)) {
            return new Vec3(x, y, z);
        }

        Entity settingsSource = getShrineSettingsEntity(level, entity);
        if (settingsSource == null || !hasSukunaTechnique(settingsSource)) {
            return new Vec3(x, y, z);
        }

        int rangePercent = getShrineRangePercent(settingsSource);
        if (rangePercent >= SHRINE_RANGE_DEFAULT_PERCENT) {
            return new Vec3(x, y, z);
        }

        // Shrink range, boost damage and pull the attack position toward the domain center
        double scale = rangePercent / 100.0D;
        CompoundTag data = entity.getPersistentData();
        data.m_128347_("Range", data.m_128459_("Range") * scale);
        data.m_128347_("Damage", data.m_128459_("Damage") * getShrineDamageMultiplier(rangePercent));

        // The center comes from the x/y/z_pos_doma tags when present, with y lowered by 15, and
        // falls back per axis to the given coordinate, which leaves that axis unscaled. At 60%,
        // x_pos_doma 0 and x 10 give 6; y_pos_doma 95 gives center y 80, so y 90 becomes 86; Range
        // 20 becomes 12 and Damage 10 becomes 12.
        double centerX = data.m_128441_("x_pos_doma") ? data.m_128459_("x_pos_doma") : x;
        double centerZ = data.m_128441_("z_pos_doma") ? data.m_128459_("z_pos_doma") : z;
        double centerY = data.m_128441_("y_pos_doma") ? data.m_128459_("y_pos_doma") - 15.0D : y;
        return new Vec3(
            centerX + (x - centerX) * scale,
            centerY + (y - centerY) * scale,
            centerZ + (z - centerZ) * scale
        );
    }

    /**
     * State machine run on every player tick. Non-Sukuna players are reset and skipped, a disabled
     * toggle clears leftover active state, and a closed domain returns an active player and lifts
     * the defer flag. A deferred domain is waited out; otherwise the first tick with a stand
     * position saves the return point and teleports the player, and later ticks only stabilize
     * them.
     */
    private static void tickShrineStand(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!ensureShrineControlsAllowed(player)) {
            return;
        }

        if (!data.m_128471_(TAG_SHRINE_STAND_ENABLED)) {
            if (data.m_128471_(TAG_SHRINE_STAND_ACTIVE)) {
                clearShrineStandState(data);
            }
            return;
        }

        if (!isOpenMalevolentShrine(player)) {
            if (data.m_128471_(TAG_SHRINE_STAND_ACTIVE)) {
                returnPlayerFromShrine(player, data);
            }
            // Clearing the defer flag here means the next domain opened after this one is the one
            // that places the player.
            data.m_128473_(TAG_SHRINE_STAND_DEFER_NEXT_DOMAIN);
            return;
        }

        if (data.m_128471_(TAG_SHRINE_STAND_DEFER_NEXT_DOMAIN)) {
            return;
        }

        ShrineStandPosition position = findShrineStandPosition(player);
        if (position == null) {
            return;
        }

        // The return point is saved only on the first active tick, so later ticks cannot overwrite
        // it with a position on the shrine.
        if (!data.m_128471_(TAG_SHRINE_STAND_ACTIVE)) {
            data.m_128347_(TAG_SHRINE_STAND_RETURN_X, player.m_20185_());
            data.m_128347_(TAG_SHRINE_STAND_RETURN_Y, player.m_20186_());
            data.m_128347_(TAG_SHRINE_STAND_RETURN_Z, player.m_20189_());
            data.m_128379_(TAG_SHRINE_STAND_ACTIVE, true);
            player.m_6021_(position.x(), position.y(), position.z());
            // Motion and f_19789_ are zeroed right after the move, so the teleport carries no
            // leftover velocity.
            player.m_20256_(new Vec3(0.0D, 0.0D, 0.0D));
            player.f_19789_ = 0.0F;
            return;
        }

        stabilizeShrineStand(player, position);
    }

    /**
     * Chooses among four points 3.55 blocks from the shrine: ahead, behind, right and left of its
     * yaw, with forward as (-sin yaw, cos yaw). At yaw 0 the points are shrine z ±3.55 and shrine
     * x ±3.55. The one nearest the player horizontally wins, a tie keeps the earlier point in that
     * order, and the result is null when the player owns no shrine in this level.
     */
    private static ShrineStandPosition findShrineStandPosition(ServerPlayer player) {
        Entity shrine = findOwnedMalevolentShrine(player);
        if (shrine == null) {
            return null;
        }

        double yawRadians = Math.toRadians(shrine.m_146908_());
        double forwardX = -Math.sin(yawRadians);
        double forwardZ = Math.cos(yawRadians);
        double rightX = forwardZ;
        double rightZ = -forwardX;
        double[][] offsets = new double[][]{
            {forwardX, forwardZ},
            {-forwardX, -forwardZ},
            {rightX, rightZ},
            {-rightX, -rightZ}
        };

        double baseY = shrine.m_20191_().f_82292_ + SHRINE_STAND_SURFACE_OFFSET;
        ShrineStandPosition best = null;
        double bestDistance = Double.MAX_VALUE;
        for (double[] offset : offsets) {
            double candidateX = shrine.m_20185_() + offset[0] * SHRINE_STAND_FORWARD_OFFSET;
            double candidateZ = shrine.m_20189_() + offset[1] * SHRINE_STAND_FORWARD_OFFSET;
            double distance = horizontalDistanceToSqr(player.m_20185_(), player.m_20189_(), candidateX, candidateZ);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new ShrineStandPosition(candidateX, baseY,
                    candidateZ, shrine.m_20185_(), shrine.m_20189_());
            }
        }
        return best;
    }

    /**
     * Does nothing when the player is more than 5 blocks horizontally from the shrine, or is
     * outside the band from 1.25 below to 0.45 above the stand height, so the player can still
     * leave the platform.
     */
    private static void stabilizeShrineStand(ServerPlayer player, ShrineStandPosition position) {
        if (horizontalDistanceToSqr(player.m_20185_(), player.m_20189_(), position.shrineX(), position.shrineZ())
            > SHRINE_STAND_PLATFORM_RADIUS * SHRINE_STAND_PLATFORM_RADIUS) {
            return;
        }

        double targetY = position.y();
        double currentY = player.m_20186_();
        if (currentY < targetY - SHRINE_STAND_PLATFORM_Y_TOLERANCE
            || currentY > targetY + 0.45D) {
            return;
        }

        // Catch a player falling through the platform surface
        Vec3 motion = player.m_20184_();
        // Only a player who is not on the ground, is moving down faster than 0.03 and is more than
        // 0.35 below the surface is put back at stand height. The vertical component is zeroed
        // while horizontal motion is kept.
        if (!player.m_20096_() && motion.m_7098_() < -0.03D
            && currentY < targetY - SHRINE_STAND_PLATFORM_CATCH_DEPTH) {
            player.m_6021_(player.m_20185_(), targetY, player.m_20189_());
            player.m_20256_(new Vec3(motion.m_7096_(), 0.0D, motion.m_7094_()));
            player.f_19789_ = 0.0F;
        }
    }

    /**
     * Scans every entity in the player's level for shrine entities whose OWNER_UUID tag equals the
     * player's m_20149_() string. Returns the horizontally nearest one, or null if there is none
     * or the level is not a ServerLevel.
     */
    private static Entity findOwnedMalevolentShrine(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return null;
        }

        String playerUuid = player.m_20149_();
        Entity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity entity : level.m_8583_()) {
            if (!isMalevolentShrineEntity(entity)) {
                continue;
            }

            String ownerUuid = entity.getPersistentData().m_128461_("OWNER_UUID");
            if (!playerUuid.equals(ownerUuid)) {
                continue;
            }

            double distance = horizontalDistanceToSqr(player.m_20185_(), player.m_20189_(),
                entity.m_20185_(), entity.m_20189_());
            if (distance < bestDistance) {
                best = entity;
                bestDistance = distance;
            }
        }
        return best;
    }

    private static boolean isMalevolentShrineEntity(Entity entity) {
        if (entity == null) {
            return false;
        }
        String className = entity.getClass().getName();
        return MALEVOLENT_SHRINE_ENTITY.equals(className)
            || MALEVOLENT_SHRINE_INCOMPLETE_ENTITY.equals(className);
    }

    /**
     * Teleports the player back only when a stand session is active and a return X was saved, and
     * clears the tags in every case.
     */
    private static void returnPlayerFromShrine(ServerPlayer player, CompoundTag data) {
        if (data.m_128471_(TAG_SHRINE_STAND_ACTIVE) && data.m_128441_(TAG_SHRINE_STAND_RETURN_X)) {
            player.m_6021_(data.m_128459_(TAG_SHRINE_STAND_RETURN_X),
                data.m_128459_(TAG_SHRINE_STAND_RETURN_Y),
                data.m_128459_(TAG_SHRINE_STAND_RETURN_Z));
            player.m_20256_(new Vec3(0.0D, 0.0D, 0.0D));
            player.f_19789_ = 0.0F;
        }
        clearShrineStandState(data);
    }

    /**
     * Leaves the ENABLED toggle and the defer flag alone; callers that need those reset do it
     * themselves.
     */
    private static void clearShrineStandState(CompoundTag data) {
        data.m_128379_(TAG_SHRINE_STAND_ACTIVE, false);
        data.m_128473_(TAG_SHRINE_STAND_RETURN_X);
        data.m_128473_(TAG_SHRINE_STAND_RETURN_Y);
        data.m_128473_(TAG_SHRINE_STAND_RETURN_Z);
    }

    /**
     * Players without the Sukuna technique are sent 100, false, false whatever their data holds.
     */
    private static void syncClientSettings(ServerPlayer player) {
        boolean sukuna = hasSukunaTechnique(player);
        NETWORK.send(PacketDistributor.PLAYER.with(() -> player),
            new SyncShrineSettingsMessage(
                sukuna ? getShrineRangePercent(player) : SHRINE_RANGE_DEFAULT_PERCENT,
                sukuna && player.getPersistentData().m_128471_(TAG_SHRINE_STAND_ENABLED),
                sukuna && isOpenMalevolentShrine(player)));
    }

    /**
     * Reading writes the default 100 into data that lacks the tag, so the first call also marks
     * the entity as carrying its own range for getShrineSettingsEntity. Stored values pass through
     * clampRangePercent.
     */
    private static int getShrineRangePercent(Entity entity) {
        CompoundTag data = entity.getPersistentData();
        if (!data.m_128441_(TAG_SHRINE_RANGE_PERCENT)) {
            data.m_128405_(TAG_SHRINE_RANGE_PERCENT, SHRINE_RANGE_DEFAULT_PERCENT);
            return SHRINE_RANGE_DEFAULT_PERCENT;
        }
        return clampRangePercent(data.m_128451_(TAG_SHRINE_RANGE_PERCENT));
    }

    /**
     * Values outside 20..100 are pinned to the ends, and values inside round to the nearest step
     * from 20 with halves rounding up: 50 gives 30/20 = 1.5, rounded to 2, so 60; 45 gives 1.25,
     * rounded to 1, so 40.
     */
    private static int clampRangePercent(int value) {
        if (value < SHRINE_RANGE_MIN_PERCENT) {
            return SHRINE_RANGE_MIN_PERCENT;
        }
        if (value > SHRINE_RANGE_DEFAULT_PERCENT) {
            return SHRINE_RANGE_DEFAULT_PERCENT;
        }

        // Snap to the nearest step above the minimum
        int stepsFromMinimum = Math.round((value - SHRINE_RANGE_MIN_PERCENT)
            / (float) SHRINE_RANGE_STEP_PERCENT);
        int snapped = SHRINE_RANGE_MIN_PERCENT + stepsFromMinimum * SHRINE_RANGE_STEP_PERCENT;
        return Math.max(SHRINE_RANGE_MIN_PERCENT,
            Math.min(SHRINE_RANGE_DEFAULT_PERCENT, snapped));
    }

    /**
     * Integer division counts whole steps below 100 before scaling: 60 gives 40/20 = 2 steps and
     * so 1.2, 20 gives 4 steps and so 1.4, and 100 gives 1.0.
     */
    private static double getShrineDamageMultiplier(int rangePercent) {
        return 1.0D + ((SHRINE_RANGE_DEFAULT_PERCENT - rangePercent)
            / SHRINE_RANGE_STEP_PERCENT) * SHRINE_DAMAGE_BONUS_PER_STEP;
    }

    /**
     * Rounds value*10 to a whole number and divides by 10, so 1.26 becomes 12.6, then 13, and is
     * shown as 1.3.
     */
    private static String formatOneDecimal(double value) {
        return String.valueOf(Math.round(value * 10.0D) / 10.0D);
    }

    /**
     * Needs domain id 1 in skill_domain or select and a DOMAIN_EXPANSION effect with amplifier
     * above 0. A missing effect or a non-living entity gives -1, and amplifier 0 does not count
     * either.
     */
    private static boolean isOpenMalevolentShrine(Entity entity) {
        return isMalevolentShrineDomain(entity) && getDomainExpansionAmplifier(entity) > 0;
    }

    /**
     * True only for entities flagged DomainAttack whose skill is 105 or 106, or that carry the
     * Malevolent Shrine domain id.
     */
    private static boolean isMalevolentShrineRangeAttack(Entity entity) {
        CompoundTag data = entity.getPersistentData();
        double skill = data.m_128459_("skill");
        return data.m_128471_("DomainAttack")
            && (nearlyEquals(skill, 105.0D)
                || nearlyEquals(skill, 106.0D)
                || isMalevolentShrineDomain(entity));
    }

    /**
     * Players and entities that already carry the range tag use their own settings. Others resolve
     * through OWNER_UUID to the owning entity, falling back to the entity itself when the tag is
     * empty, the level is null or no owner is found.
     */
    private static Entity getShrineSettingsEntity(LevelAccessor level, Entity entity) {
        if (entity instanceof Player || entity.getPersistentData().m_128441_(TAG_SHRINE_RANGE_PERCENT)) {
            return entity;
        }

        String ownerUuid = entity.getPersistentData().m_128461_("OWNER_UUID");
        if (!ownerUuid.isEmpty() && level != null) {
            Entity owner = GetEntityFromUUIDProcedure.execute(level, ownerUuid);
            if (owner != null) {
                return owner;
            }
        }

        return entity;
    }

    private static boolean isMalevolentShrineDomain(Entity entity) {
        double skillDomain = entity.getPersistentData().m_128459_("skill_domain");
        double select = entity.getPersistentData().m_128459_("select");
        return nearlyEquals(skillDomain, MALEVOLENT_SHRINE_DOMAIN_ID)
            || nearlyEquals(select, MALEVOLENT_SHRINE_DOMAIN_ID);
    }

    private static int getDomainExpansionAmplifier(Entity entity) {
        if (!(entity instanceof LivingEntity livingEntity)) {
            return -1;
        }

        MobEffectInstance effect = livingEntity.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
        return effect == null ? -1 : effect.m_19564_();
    }

    /**
     * Returns true for Sukuna-technique players. For anyone else it resets the toggle, defer flag,
     * range and stand state and returns false, and each caller stops on false. Because
     * tickShrineStand calls this on every tick, losing the technique wipes these settings at once
     * without sending the player back.
     */
    private static boolean ensureShrineControlsAllowed(ServerPlayer player) {
        if (hasSukunaTechnique(player)) {
            return true;
        }

        CompoundTag data = player.getPersistentData();
        data.m_128379_(TAG_SHRINE_STAND_ENABLED, false);
        data.m_128473_(TAG_SHRINE_STAND_DEFER_NEXT_DOMAIN);
        data.m_128405_(TAG_SHRINE_RANGE_PERCENT, SHRINE_RANGE_DEFAULT_PERCENT);
        clearShrineStandState(data);
        return false;
    }

    /**
     * Either technique slot equal to 1 counts, and entities without the capability never do.
     */
    private static boolean hasSukunaTechnique(Entity entity) {
        JujutsucraftModVariables.PlayerVariables variables = entity
            .getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
            .orElse(null);
        return variables != null
            && (nearlyEquals(variables.PlayerCurseTechnique, SUKUNA_TECHNIQUE)
                || nearlyEquals(variables.PlayerCurseTechnique2, SUKUNA_TECHNIQUE));
    }

    private static double horizontalDistanceToSqr(double x1, double z1, double x2, double z2) {
        double dx = x1 - x2;
        double dz = z1 - z2;
        return dx * dx + dz * dz;
    }

    /**
     * Technique, domain and skill values are stored as doubles, so they are compared within 0.0001
     * instead of with ==.
     */
    private static boolean nearlyEquals(double left, double right) {
        return Math.abs(left - right) < 0.0001D;
    }

    /**
     * Holds the stand point together with the shrine's horizontal position, which
     * stabilizeShrineStand uses for its radius check.
     */
    private record ShrineStandPosition(double x, double y, double z,
        double shrineX, double shrineZ) {
    }
}
