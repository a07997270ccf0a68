// Stand-in for Minecraft's ClientPlayerEntity (host): prints the chat lines the client shows.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    public class_746(GameProfile profile) {
        super(profile);
    }

    /**
     * Printed, not added to the chat HUD.
     */
    @Override
    public void method_43496(class_2561 message) {
        System.out.println("[client chat] " + class_5250.describe(message));
    }
}
