// Stand-in for Minecraft's NbtList (host).
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    @Override
    public byte method_10711() {
        return 9;
    }

    public class_2487 method_10602(int index) {
        // A negative index throws here; Minecraft gives an empty compound.
        return index < size() && get(index) instanceof class_2487 compound ? compound : new class_2487();
    }
}
