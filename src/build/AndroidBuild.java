/*
 * Build helper for a Maven-only Android build (no Android SDK, no Gradle).
 * Run by exec-maven-plugin as a JDK single-file program:  java src/build/AndroidBuild.java <command> key=value...
 *
 *   unpack aars=DIR exploded=DIR classes=DIR [normalise=false]
 *       Unzips every DIR/*.aar (copied there by maven-dependency-plugin) into exploded/<name>/ and the
 *       contents of its classes.jar and libs/*.jar into `classes` (target/classes or target/test-classes),
 *       which puts them on javac's and surefire's classpath. Library res/ XML is normalised for aapt v1.
 *
 *   aapt exploded=DIR manifest=FILE res=DIR framework=APK gen=DIR apk=FILE [exclude=pkg:pkg] [aapt=aapt]
 *        [maxResVersion=N] [verbose=true]
 *       Runs aapt v1 once over app res + all library res (as overlays), writing R.java for the app package
 *       and for every library package that has resources (--extra-packages), and the resource apk.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {

    /**
     * The first argument is the command; every later argument must be key=value and contain an '='
     * sign.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            // Splits at the first '=', so "a=b=c" gives key "a" and value "b=c". A repeated key
            // keeps its last value.
            o.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        switch (args[0]) {
            case "unpack" -> unpack(Path.of(o.get("aars")), Path.of(o.get("exploded")), Path.of(o.get("classes")),
                    Boolean.parseBoolean(o.getOrDefault("normalise", "true")));
            // aapt's exit code becomes the JVM's exit status, so a non-zero result fails the Maven
            // step that ran it.
            case "aapt" -> System.exit(aapt(o));
            default -> throw new IllegalArgumentException("unknown command " + args[0]);
        }
    }

    // ---------------------------------------------------------------- unpack

    static void unpack(Path aars, Path exploded, Path classes, boolean normalise) throws IOException {
        // No aars directory means there are no AAR dependencies, so there is nothing to unpack.
        if (!Files.isDirectory(aars)) return;
        List<Path> files;
        try (Stream<Path> s = Files.list(aars)) {
            // The AARs are unpacked in name order. When two jars hold the same class file, the
            // later one overwrites the earlier one in `classes`.
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = exploded.resolve(name);
            Path stamp = dir.resolve(".unpacked");
            // The stamp records the AAR's size and date: a changed version of a library (same file name, maybe
            // an older date) is unpacked again.
            String signature = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis();
            // The marker in `classes` is checked too, so an emptied classes directory is filled
            // again even when the exploded copy is current.
            if (Files.exists(stamp) && Files.readString(stamp).equals(signature)
                    && Files.exists(classes.resolve(".aar-" + name))) {
                continue; // up to date
            }
            // The old tree is wiped first, so files a newer AAR no longer contains don't linger.
            deleteTree(dir);
            Files.createDirectories(dir);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // Only these entries are kept. Everything else in the AAR is skipped.
                    if (n.equals("AndroidManifest.xml") || n.equals("R.txt") || n.startsWith("res/")
                            || n.startsWith("assets/") || n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar")) {
                        try (InputStream in = zip.getInputStream(e)) {
                            // Rejects any entry whose name would land outside dir once "../" is
                            // resolved.
                            Path out = safeResolve(dir, n);
                            Files.createDirectories(out.getParent());
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            if (normalise) normaliseRes(dir.resolve("res"));
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                // Jars in libs/ are copied after classes.jar, in name order, so on a clash the
                // last one wins.
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.sorted().forEach(jars::add); }
            }
            for (Path jar : jars) extractClasses(jar, classes);
            // Needed when the AAR has no jars, because then nothing has created `classes` yet.
            Files.createDirectories(classes);
            // Only the marker's existence is checked. Its content, the AAR path, is not read back.
            Files.writeString(classes.resolve(".aar-" + name), aar.toString());
            // The stamp is written last, so a run that fails partway leaves no stamp and the next
            // run unpacks the AAR again.
            Files.writeString(stamp, signature);
        }
    }

    /**
     * Copies every jar entry into the shared classes directory except the jar's manifest,
     * module-info.class and multi-release copies under META-INF/versions/. Same-named files are
     * overwritten.
     */
    static void extractClasses(Path jar, Path classes) throws IOException {
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                        || n.startsWith("META-INF/versions/")) continue;
                Path out = safeResolve(classes, n);
                Files.createDirectories(out.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * aapt v1 rejects some things that aapt2 (which built these AARs) accepts. Each rewrite below is
     * semantically neutral:
     *  - <id name="x"/>                     -> <item type="id" name="x"/>   (lifecycle 2.3+, savedstate 1.1+)
     *  - <attr format="f" name="android:x"/> -> <attr name="android:x"/>    (constraintlayout 2.x; framework attrs
     *                                                                       already have their format)
     *  - <dimen name="x">30%</dimen>        -> <item type="dimen" format="fraction" ...> (material 1.5+)
     *  - "@id/x" in layouts                 -> "@+id/x"  (aapt v1 can't forward-reference an id declared later
     *                                                     in the same file; material 1.3+ layouts do)
     *  - <attr name="android:lStar"/>        -> <attr format="float" name="android_lStar"/>  (core 1.7+: lStar is an
     *                                         API-31 framework attr the API-29 framework-res lacks. The styleable index
     *                                         keeps its R name ColorStateListItem_android_lStar but points at an attr no
     *                                         XML sets, so core reads app:lStar instead, as it does below API 31)
     */
    static void normaliseRes(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            xmls = s.filter(p -> p.toString().endsWith(".xml")).toList();
        }
        for (Path p : xmls) {
            // The folder name picks the rewrites. Qualified folders match too: "values-v21" counts
            // as values, "layout-land" as layout.
            String dir = p.getParent().getFileName().toString();
            String s = Files.readString(p, StandardCharsets.UTF_8), o = s;
            if (dir.startsWith("values")) {
                s = s.replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // Only matches when format comes before name, as aapt2 writes it.
                s = s.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]*)\"", "<attr name=\"$1\"");
                // "30%" and "50%p" match; "12dp" or "0.3" don't and stay dimens.
                s = s.replaceAll("<dimen name=\"([^\"]*)\">([0-9.]+%p?)</dimen>",
                        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                s = s.replace("<attr name=\"android:lStar\"/>", "<attr format=\"float\" name=\"android_lStar\"/>");
            } else if (dir.startsWith("layout")) {
                // "@id/title" becomes "@+id/title". "@android:id/..." is left alone because it
                // doesn't start with "@id/".
                s = s.replace("\"@id/", "\"@+id/");
            }
            // Unchanged files keep their modification time.
            if (!s.equals(o)) Files.writeString(p, s, StandardCharsets.UTF_8);
        }
    }

    // ---------------------------------------------------------------- aapt

    static int aapt(Map<String, String> o) throws Exception {
        Path exploded = Path.of(o.get("exploded"));
        Path gen = Path.of(o.get("gen"));
        Path apk = Path.of(o.get("apk"));
        // A missing exclude gives the set {""}, which excludes no real package.
        Set<String> exclude = new HashSet<>(Arrays.asList(o.getOrDefault("exclude", "").split(":")));

        List<Path> libs;
        try (Stream<Path> s = Files.list(exploded)) {
            // Sorting keeps the overlay order and the command line stable between runs, which the
            // stamp comparison relies on.
            libs = s.filter(Files::isDirectory).sorted().toList();
        }
        List<String> resDirs = new ArrayList<>();
        List<String> assetDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        for (Path lib : libs) {
            if (Files.isDirectory(lib.resolve("res"))) resDirs.add(lib.resolve("res").toString());
            if (Files.isDirectory(lib.resolve("assets"))) assetDirs.add(lib.resolve("assets").toString());
            Path rtxt = lib.resolve("R.txt");
            // An empty R.txt means the library has no resources, so it needs no R class.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                // A library whose R.txt is non-empty references its own R class at run time.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
                // A manifest without a package attribute adds nothing. The TreeSet keeps the
                // package names unique and sorted.
                if (m.find() && !exclude.contains(m.group(1))) packages.add(m.group(1));
            }
        }

        List<String> cmd = new ArrayList<>(List.of(o.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "-M", o.get("manifest"), "-I", o.get("framework"), "-J", gen.toString(), "-F", apk.toString()));
        if (o.containsKey("maxResVersion")) cmd.addAll(List.of("--max-res-version", o.get("maxResVersion")));
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        String appRes = o.get("res");
        // App res is the first -S, so it overrides every library resource.
        if (appRes != null && Files.isDirectory(Path.of(appRes))) cmd.addAll(List.of("-S", appRes));
        for (String r : resDirs) cmd.addAll(List.of("-S", r));        // later -S = lower priority overlay
        String appAssets = o.get("assets");
        if (appAssets != null && Files.isDirectory(Path.of(appAssets))) cmd.addAll(List.of("-A", appAssets));
        for (String a : assetDirs) cmd.addAll(List.of("-A", a));

        // Skip when nothing changed since the last successful run with the same command line.
        Path stamp = Path.of(apk + ".cmd");
        // The stamp holds the whole command line, so changing any option, library or directory
        // forces a rerun.
        String cmdLine = String.join("\n", cmd);
        // Absent res or assets paths are dropped. Each library directory is walked in full.
        long newest = newestInput(Stream.concat(Stream.of(o.get("manifest"), appRes, appAssets),
                libs.stream().map(Path::toString)).filter(Objects::nonNull).map(Path::of).toList());
        // The apk must be at least as new as the newest input file or directory.
        if (Files.exists(apk) && Files.exists(stamp) && Files.readString(stamp).equals(cmdLine)
                && Files.getLastModifiedTime(apk).toMillis() >= newest && Files.isDirectory(gen)) {
            return 0; // up to date
        }
        // gen is wiped so that R.java files for packages no longer listed don't survive.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(apk.toAbsolutePath().getParent());
        // The stamp is removed before running, so a failed or interrupted run can never look up to
        // date.
        Files.deleteIfExists(stamp);
        boolean verbose = Boolean.parseBoolean(o.getOrDefault("verbose", "false"));
        if (verbose) System.out.println("[aapt] " + String.join(" ", cmd));
        // Returns 2 without running aapt.
        if (!Files.isRegularFile(Path.of(o.get("framework")))) {
            System.err.println("[aapt] missing " + o.get("framework") + ": apt-get install -y android-framework-res");
            return 2;
        }
        Process p;
        try {
            p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (IOException e) {
            System.err.println("[aapt] cannot run " + cmd.get(0) + " (" + e.getMessage() + "): apt-get install -y aapt");
            return 2;
        }
        List<String> output = new ArrayList<>();
        // stderr is merged into stdout and fully read before waitFor, so aapt can't stall on a
        // full output pipe.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (!line.startsWith("max res ")) output.add(line); // drop "max res 30, skipping values-v31"
            }
        }
        int rc = p.waitFor();
        if (rc == 0) {
            // The stamp is written only after success.
            Files.writeString(stamp, cmdLine);
            output.forEach(l -> System.out.println("[aapt] " + l)); // warnings, if any
        } else {
            System.err.println("[aapt] FAILED (exit " + rc + "): " + String.join(" ", cmd));
            output.forEach(l -> System.err.println("[aapt] " + l));
        }
        return rc;
    }

    /**
     * Returns the latest modification time of any file or directory under the roots. Missing roots
     * are ignored, and 0 is returned if there are none.
     */
    static long newestInput(List<Path> roots) throws IOException {
        long newest = 0;
        for (Path root : roots) {
            if (!Files.exists(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path p : (Iterable<Path>) s::iterator) {
                    newest = Math.max(newest, Files.getLastModifiedTime(p).toMillis());
                }
            }
        }
        return newest;
    }

    /**
     * With dir "x", the entry "res/../../y" normalises to "y", which lies outside "x" and throws.
     */
    static Path safeResolve(Path dir, String entry) throws IOException {
        Path out = dir.resolve(entry).normalize();
        if (!out.startsWith(dir.normalize())) throw new IOException("bad zip entry " + entry);
        return out;
    }

    /**
     * Walks in reverse path order, so children are deleted before their parent directories.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
