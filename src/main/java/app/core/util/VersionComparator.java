package app.core.util;

public class VersionComparator {

    /**
     * Compares dotted numeric versions part by part and returns 1, -1 or 0.
     */
    public static int compareVersions(String version1, String version2) {

        try {

            String[] parts1 = version1.split("\\.");
            String[] parts2 = version2.split("\\.");

            int maxLength = Math.max(parts1.length, parts2.length);

            for (int i = 0; i < maxLength; i++) {

                // A missing part counts as -1, so "1.0" sorts below "1.0.0".
                int versionPart1 = i < parts1.length ? Integer.parseInt(parts1[i]) : -1;
                int versionPart2 = i < parts2.length ? Integer.parseInt(parts2[i]) : -1;

                if (versionPart1 > versionPart2) {
                    return 1;
                } else if (versionPart1 < versionPart2) {
                    return -1;
                }
            }
            return 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also reached when a part is not an integer or an argument is null, so malformed input
        // compares as smaller than well-formed input and equal to other malformed input.
        return Boolean.compare(isWellFormed(version1), isWellFormed(version2));
    }

    private static boolean isWellFormed(String version) {
        if (version == null) {
            return false;
        }
        try {
            for (String part : version.split("\\.")) {
                Integer.parseInt(part);
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
