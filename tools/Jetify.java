/*
 * Rewrites every .class file under the directory given as the first argument, in place, so that
 * references to listed support-library types point to their replacements. Each name goes through a
 * remapper that picks the longest matching key in the table; files are gathered first, then each
 * one is parsed, renamed through ASM and written back.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build tool: the refresh-layout AAR on Maven Central is compiled against the old Android support
 * library, which an Android build rewrites to androidx ("jetifier"). This does that rewrite for the
 * class files under the given folder, for the support classes those files use.
 * Usage: java -cp asm.jar:asm-commons.jar tools/Jetify.java DIR
 */
public class Jetify {

    /**
     * Keys are either package prefixes ending in "/" or whole class names, which also match nested
     * classes such as "ViewPager$...".
     */
    private static final Map<String, String> CLASSES = Map.of(
            "android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout",
            "android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout",
            "android/support/v4/content/", "androidx/core/content/",
            "android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager",
            "android/support/v4/view/", "androidx/core/view/",
            "android/support/v4/widget/", "androidx/core/widget/",
            "android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView",
            "android/support/annotation/", "androidx/annotation/");

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // Map.of has no fixed iteration order, so the longest key wins, not the first. For
                // "android/support/v4/view/ViewPager$X", both the view/ and ViewPager keys match,
                // and the result is "androidx/viewpager/widget/ViewPager$X". Names with no
                // matching key come back unchanged.
                String best = null;
                for (String from : CLASSES.keySet()) {
                    if (name.startsWith(from) && (best == null || from.length() > best.length())) {
                        best = from;
                    }
                }
                return best == null ? name : CLASSES.get(best) + name.substring(best.length());
            }
        };
        List<Path> files;
        // The list is collected and the stream closed before any file is rewritten.
        try (Stream<Path> walk = Files.walk(Path.of(args[0]))) {
            files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : files) {
            ClassReader reader = new ClassReader(Files.readAllBytes(file));
            // Renaming does not change stack sizes or frames, so nothing is recomputed.
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassRemapper(writer, remapper), 0);
            // Running it again changes nothing, since androidx names match no key.
            Files.write(file, writer.toByteArray());
        }
    }
}
