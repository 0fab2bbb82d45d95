package mobi.jallenix.manzaning.utils;

/**
 * A dotted version such as "1.32.4", compared number by number: "1.32.10" is above "1.32.9" and
 * "1.32" equals "1.32.0". Each part counts by its leading digits ("4-beta" is 4, a part with none
 * is 0). A null or empty text reads as version 0.
 */
public class ComparableVersion implements Comparable<ComparableVersion> {

    private final int[] parts;

    public ComparableVersion(String version) {
        String[] texts = (version == null || version.trim().isEmpty()) ? new String[0] : version.trim().split("\\.");
        parts = new int[texts.length];
        for (int i = 0; i < texts.length; i++) {
            int value = 0;
            String text = texts[i].trim();
            for (int c = 0; c < text.length() && Character.isDigit(text.charAt(c)) && value < 100000000; c++) {
                value = value * 10 + (text.charAt(c) - '0');
            }
            parts[i] = value;
        }
    }

    @Override
    public int compareTo(ComparableVersion other) {
        int length = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < length; i++) {
            int mine = i < parts.length ? parts[i] : 0;
            int theirs = i < other.parts.length ? other.parts[i] : 0;
            if (mine != theirs) {
                return mine < theirs ? -1 : 1;
            }
        }
        return 0;
    }
}
