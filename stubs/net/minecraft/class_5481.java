// Stand-in for Minecraft's OrderedText (host): a line of styled characters.
package net.minecraft;

public interface class_5481 {
    boolean accept(class_5224 visitor);
}
