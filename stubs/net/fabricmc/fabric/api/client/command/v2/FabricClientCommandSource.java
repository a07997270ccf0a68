// Stand-in for Fabric API's FabricClientCommandSource (host): the source of a command run on the client.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
