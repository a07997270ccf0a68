/*
 * Names the settings group, client or server, passed to the screen factory.
 */
package net.brarilia.cobblemonqolsuite.client.config;

public enum ConfigScope {
    CLIENT,
    SERVER
}
