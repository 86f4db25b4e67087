/*
 * Stand-in for the hot-patch engine (hotfix.patch.core.PatchApplier) that the update check hands
 * downloaded patch files to. No library serves it. This stand-in loads no code: it only remembers
 * the MD5 of the last patch it was given, so that the same patch is not fetched again.
 */
package hotfix.patch.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class PatchApplier {

    private static volatile String sAppliedMd5;

    private PatchApplier() {
    }

    public static void applyPatch(String patchPath) {
        if (patchPath == null || !new File(patchPath).isFile()) {
            return;
        }
        sAppliedMd5 = md5(new File(patchPath));
    }

    public static String getAppliedPatchMd5() {
        return sAppliedMd5;
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
