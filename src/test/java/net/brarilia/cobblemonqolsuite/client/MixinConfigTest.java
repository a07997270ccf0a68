/*
 * Reads the mixin config and its refmap from the classpath and checks them against the mixin
 * source folder and the loaded classes, without applying any mixin. First, the config's common and
 * client lists must together equal the file names in the source folder. Then each listed mixin's
 * bytecode is read with ASM, and the member names in its injector annotations and shadow fields
 * are collected. Each name is mapped through the refmap when an entry exists. Finally, the target
 * class or one of its superclasses must declare a method or field with that name; values reads
 * annotation pairs and assertMember does the lookup.
 */
package net.brarilia.cobblemonqolsuite.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;

/** Mixins are not applied here, so this checks what each one names (through the refmap). */
class MixinConfigTest {
    /**
     * This is the descriptor prefix shared by Inject, ModifyConstant, Redirect and At. The kind
     * name, with its trailing semicolon, is appended to form the full descriptor.
     */
    private static final String INJECTION = "Lorg/spongepowered/asm/mixin/injection/";

    @Test
    void everyMixinIsListedAndItsTargetsCarryTheNamedMembers() throws Exception {
        JsonObject config = JsonParser.parseReader(reader("cobblemon_qol_suite.mixins.json")).getAsJsonObject();
        JsonObject refmap = JsonParser.parseReader(reader(config.get("refmap").getAsString()))
            .getAsJsonObject().getAsJsonObject("mappings");
        Set<String> listed = new TreeSet<>();
        config.getAsJsonArray("mixins").forEach(name -> listed.add(name.getAsString()));
        config.getAsJsonArray("client").forEach(name -> listed.add(name.getAsString()));
        try (Stream<Path> files = Files.list(Path.of("src/main/java/net/brarilia/cobblemonqolsuite/mixin"))) {
            // The set comparison fails both for a listed mixin without a source file and for a
            // source file missing from the config. A file not ending in .java would keep its full
            // name and also cause a mismatch.
            assertEquals(files.map(file -> file.getFileName().toString().replace(".java", "")).collect(Collectors.toSet()), listed);
        }

        for (String name : listed) {
            // The class resource path is the config package, with dots turned into slashes, plus
            // the listed name. The same string is the key the refmap uses for this mixin.
            String key = config.get("package").getAsString().replace('.', '/') + "/" + name;
            ClassNode mixin = new ClassNode();
            try (InputStream in = MixinConfigTest.class.getClassLoader().getResourceAsStream(key + ".class")) {
                new ClassReader(in).accept(mixin, 0);
            }
            // A mixin absent from the refmap gets an empty object, so every reference below is
            // then checked by its raw name.
            JsonObject names = refmap.has(key) ? refmap.getAsJsonObject(key) : new JsonObject();
            // Only the first class in the Mixin annotation's value is checked. ASM gives class
            // values as Type, which is why getClassName is used to get a name for Class.forName.
            Class<?> target = Class.forName(((List<Type>) values("Lorg/spongepowered/asm/mixin/Mixin;",
                mixin.visibleAnnotations, mixin.invisibleAnnotations).get("value")).get(0).getClassName());
            List<String> references = new ArrayList<>();
            for (MethodNode handler : mixin.methods) {
                for (String kind : List.of("Inject;", "ModifyConstant;", "Redirect;")) {
                    Map<String, Object> injector = values(INJECTION + kind, handler.visibleAnnotations, handler.invisibleAnnotations);
                    references.addAll((List<String>) injector.getOrDefault("method", List.of()));
                    Object at = injector.get("at");
                    // ASM stores an annotation array as a List and a single nested annotation as
                    // an AnnotationNode, so at is normalized to a list. A handler without this
                    // injector kind gets an empty map, so both method and at contribute nothing.
                    for (Object point : at instanceof List<?> points ? points : at == null ? List.of() : List.of(at)) {
                        // Each At node is read on its own. An At without a target gives null,
                        // which the check below skips.
                        references.add((String) values(INJECTION + "At;", List.of((AnnotationNode) point)).get("target"));
                    }
                }
            }
            for (FieldNode field : mixin.fields) {
                // Only fields carrying a Shadow annotation are checked, and they are checked by
                // their declared name.
                if (!values("Lorg/spongepowered/asm/mixin/Shadow;", field.visibleAnnotations, field.invisibleAnnotations).isEmpty()) {
                    references.add(field.name);
                }
            }
            for (String reference : references) {
                if (reference != null) {
                    // A refmap entry replaces the reference with its mapped form. Otherwise the
                    // reference is looked up exactly as written.
                    assertMember(target, names.has(reference) ? names.get(reference).getAsString() : reference, name);
                }
            }
        }
    }

    @SafeVarargs
    private static Map<String, Object> values(String descriptor, List<AnnotationNode>... lists) {
        Map<String, Object> values = new HashMap<>();
        for (List<AnnotationNode> annotations : lists) {
            for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations) {
                for (int i = 0; annotation.desc.equals(descriptor) && annotation.values != null && i < annotation.values.size(); i += 2) {
                    values.put((String) annotation.values.get(i), annotation.values.get(i + 1));
                }
            }
        }
        return values;
    }

    /**
     * Finds the owner and the bare member name from a reference, then searches the owner and its
     * superclasses for a declared method or field with that name. Parameter and return types are
     * ignored; for example, "Lpkg/Owner;run(I)V" checks pkg.Owner for any member named run.
     */
    private static void assertMember(Class<?> owner, String reference, String mixin) throws Exception {
        // An owner-qualified reference ("Lowner;member(...)") names its own owner.
        if (reference.startsWith("L")) {
            owner = Class.forName(reference.substring(1, reference.indexOf(';')).replace('/', '.'));
        }
        // Splitting at the first "(" or ":" drops the descriptor, so "name:Ltype;" and "name(I)V"
        // both reduce to name.
        String member = (reference.startsWith("L") ? reference.substring(reference.indexOf(';') + 1) : reference)
            .split("[(:]")[0];
        // Constructors are checked only for existence, because getDeclaredMethods never lists
        // them. The walk follows getSuperclass only, so members declared only on interfaces are
        // not found.
        boolean found = member.equals("<init>") && owner.getDeclaredConstructors().length > 0;
        for (Class<?> type = owner; type != null && !found; type = type.getSuperclass()) {
            found = Arrays.stream(type.getDeclaredMethods()).anyMatch(method -> method.getName().equals(member))
                || Arrays.stream(type.getDeclaredFields()).anyMatch(field -> field.getName().equals(member));
        }
        assertTrue(found, mixin + ": " + owner.getName() + " has no " + member);
    }

    private static InputStreamReader reader(String resource) {
        return new InputStreamReader(MixinConfigTest.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8);
    }
}
