import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build helper run by Maven (exec-maven-plugin, `java AndroidPrepare.java ...`) in generate-sources.
 * Maven puts no AAR on a class path, so this unzips each AAR's classes.jar and libs/*.jar into
 * target/classes (test-only AARs into target/test-classes), runs Debian's aapt once over the app's
 * res/ and every AAR's res/ to make R for every package and the resource apk, and writes the two
 * property files through which Robolectric finds the manifest, the resources and android-all.
 *
 * Arguments: basedir, framework-res.apk, main AARs, all AARs (path lists), android-all jar,
 * android-all coordinates.
 */
public class AndroidPrepare {

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Set<String> mainAars = split(args[2]);
        Set<String> allAars = split(args[3]);
        allAars.addAll(mainAars);

        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (String aar : allAars) {
            Path out = target.resolve(mainAars.contains(aar) ? "classes" : "test-classes");
            String name = new File(aar).getName().replaceAll("\\.aar$", "");
            Path res = target.resolve("aar").resolve(name);
            try (ZipFile zip = new ZipFile(aar)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry e = entries.nextElement();
                    String n = e.getName();
                    if (e.isDirectory()) {
                        continue;
                    }
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) {
                            unzip(in, out);
                        }
                    } else if (n.startsWith("res/")) {
                        Path dest = res.resolve(n);
                        Files.createDirectories(dest.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                        }
                    } else if (n.equals("AndroidManifest.xml")) {
                        String manifest = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                        if (m.find()) {
                            packages.add(m.group(1));
                        }
                    }
                }
            }
            if (Files.isDirectory(res.resolve("res"))) {
                resDirs.add(res.resolve("res").toString());
            }
        }

        Path gen = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", args[1], "-J", gen.toString(), "-F", apk.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        packages.remove("in.belralia.finder");
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        Files.createDirectories(target.resolve("tmp"));
        Path testClasses = target.resolve("test-classes");
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config,
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_resource_apk=" + apk + "\n"
                        + "android_custom_package=in.belralia.finder\n");
        Files.writeString(testClasses.resolve("robolectric-deps.properties"), args[5].replace(":", "\\:") + "=" + args[4] + "\n");
    }

    private static Set<String> split(String list) {
        Set<String> set = new LinkedHashSet<>();
        for (String s : list.split(File.pathSeparator)) {
            if (!s.isBlank()) {
                set.add(s);
            }
        }
        return set;
    }

    private static void unzip(InputStream jar, Path out) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().matches("META-INF/[^/]+\\.(SF|RSA|DSA|MF)")) {
                continue;
            }
            Path dest = out.resolve(e.getName());
            Files.createDirectories(dest.getParent());
            Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
