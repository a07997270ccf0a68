// Working replacement for brigadier's Message (a text that can be shown).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
