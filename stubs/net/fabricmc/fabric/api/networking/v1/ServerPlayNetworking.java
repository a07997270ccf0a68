// Stand-in for Fabric API's ServerPlayNetworking (host): in the single-player example the payload goes through its
// registered codec straight to the client's receiver.
package net.fabricmc.fabric.api.networking.v1;

import java.util.function.BiConsumer;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
    /** Where payloads for the client go; the client networking stand-in installs itself here. */
    public static BiConsumer<class_3222, class_8710> clientDelivery = (player, payload) -> { };

    private ServerPlayNetworking() {
    }

    /**
     * Only checks for a registered codec, not for a client receiver, unlike Fabric API.
     */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        return PayloadTypeRegistry.playS2C().codec(id) != null;
    }

    @SuppressWarnings("unchecked")
    public static void send(class_3222 player, class_8710 payload) {
        class_9139<? super class_9129, class_8710> codec = PayloadTypeRegistry.playS2C().codec((class_8710.class_9154<class_8710>) payload.method_56479());
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + payload.method_56479().comp_2242() + " is not registered");
        }
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        clientDelivery.accept(player, codec.decode(buf));
    }
}
