/*
 * Holds the petting rules, with their defaults as field initializers. sanitize brings every number
 * into range and restores each list through mutableList with the same defaults the initializers
 * use. It then returns the same object so calls can chain.
 */
package net.brarilia.cobblemonqolsuite.petyourcobblemon;

import static net.brarilia.cobblemonqolsuite.config.ConfigRanges.clamp;
import static net.brarilia.cobblemonqolsuite.config.ConfigRanges.mutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Petting interaction rules, stored in server/pet_your_cobblemon.json.
 */
public class PetYourCobblemonConfig {
    public boolean enabled = true;
    public boolean allowOtherPlayersToPet = false;
    public boolean directEmptyHandPetting = true;
    public int friendshipGain = 2;
    public int friendshipCooldownSeconds = 600;
    public int heartParticleCount = 6;
    public boolean rotatePokemonTowardPlayer = true;
    public boolean swingPlayerArm = true;
    public boolean playReactionSound = true;
    public float soundChance = 0.5F;
    public List<String> reactionSoundTypes = new ArrayList<>(List.of("cry"));
    public float soundVolume = 0.8F;
    public float soundPitch = 1.0F;
    public boolean playCompatibleAnimation = true;
    public List<String> animationCandidates = new ArrayList<>(List.of("happy", "cry"));
    public boolean sendMilestoneMessages = true;
    /** Petting counts that trigger a milestone message. */
    public List<Integer> milestones = new ArrayList<>(List.of(10, 50, 100, 250));

    /**
     * Each call returns a new instance, so changing one default object never affects another.
     */
    public static PetYourCobblemonConfig createDefault() {
        return new PetYourCobblemonConfig();
    }

    public PetYourCobblemonConfig sanitize() {
        friendshipGain = clamp(friendshipGain, 0, 255);
        // The upper bound, 86,400 seconds, is one day.
        friendshipCooldownSeconds = clamp(friendshipCooldownSeconds, 0, 86_400);
        heartParticleCount = clamp(heartParticleCount, 0, 128);
        soundChance = clamp(soundChance, 0.0F, 1.0F);
        soundVolume = clamp(soundVolume, 0.0F, 4.0F);
        // Pitch has a floor of 0.1 rather than 0, so a configured 0 is raised to 0.1.
        soundPitch = clamp(soundPitch, 0.1F, 4.0F);
        reactionSoundTypes = mutableList(reactionSoundTypes, List.of("cry"));
        animationCandidates = mutableList(animationCandidates, List.of("happy", "cry"));
        // This runs before the clamp so that replaceAll works on the list mutableList returned.
        milestones = mutableList(milestones, List.of(10, 50, 100, 250));
        // Each milestone is kept within 1..1,000,000. For example, 0 becomes 1 and 2,000,000
        // becomes 1,000,000. Duplicates are left as they are.
        milestones.replaceAll(milestone -> clamp(milestone, 1, 1_000_000));
        return this;
    }
}
