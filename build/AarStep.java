// Build step run by exec-maven-plugin: unpacks the AARs listed in target/aars.txt (classes into
// target/classes or target/test-classes, manifest and res into target/aar/<group>_<artifact>/),
// then runs aapt once for the R classes and target/resources.ap_ (with the assets).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AarStep {
    public static void main(String[] args) throws Exception {
        List<String> aapt = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", "target/generated-sources/r", "-F", "target/resources.ap_", "-S", "src/main/res", "-A", "src/main/assets"));
        List<String> packages = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("target/aars.txt"))) {
            String[] f = line.trim().split(":", 6);
            if (f.length < 6 || !f[2].equals("aar")) {
                continue;
            }
            Path classes = Paths.get(f[4].equals("test") ? "target/test-classes" : "target/classes");
            Path aar = Paths.get("target/aar", f[0] + "_" + f[1]);
            try (ZipFile zip = new ZipFile(f[5])) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (name.equals("classes.jar") || name.matches("libs/.*\\.jar")) {
                        unzip(zip.getInputStream(e), classes);
                    } else if (!e.isDirectory() && (name.equals("AndroidManifest.xml") || name.startsWith("res/"))) {
                        copy(zip.getInputStream(e), aar.resolve(name));
                    }
                }
            }
            Path res = aar.resolve("res");
            if (Files.isDirectory(res)) {
                String manifest = new String(Files.readAllBytes(aar.resolve("AndroidManifest.xml")), "UTF-8");
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                m.find();
                packages.add(m.group(1));
                aapt.add("-S");
                aapt.add(res.toString());
            }
        }
        aapt.add("--extra-packages");
        aapt.add(String.join(":", packages));
        Files.createDirectories(Paths.get("target/generated-sources/r"));
        int rc = new ProcessBuilder(aapt).inheritIO().start().waitFor();
        if (rc != 0) {
            throw new IllegalStateException("aapt failed: " + rc);
        }
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            if (!e.isDirectory() && e.getName().endsWith(".class")) {
                copy(zip, dir.resolve(e.getName()));
            }
        }
    }

    static void copy(InputStream in, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
    }
}
