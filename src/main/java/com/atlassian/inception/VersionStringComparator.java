package com.atlassian.inception;

import java.util.Comparator;

/**
 * Orders version strings such as 4.3, 4.3.10 or 4.4-beta1: numeric parts compare as numbers, a
 * missing part counts as 0, and a version with a qualifier (after '-') is below the same version
 * without one, SNAPSHOT below every other qualifier.
 */
public class VersionStringComparator implements Comparator<String> {

    private static final String SNAPSHOT = "SNAPSHOT";

    public int compare(String first, String second) {
        // Splits at the first '-' only, so 4.4-beta-2 has the qualifier beta-2.
        String[] firstParts = first.split("-", 2);
        String[] secondParts = second.split("-", 2);
        // Numeric parts decide first: 4.10 is above 4.4 because 10 > 4, and 4.3 equals 4.3.0.
        int result = compareNumbers(firstParts[0].split("\\."), secondParts[0].split("\\."));
        if (result != 0) {
            return result;
        }
        return compareQualifiers(firstParts.length > 1 ? firstParts[1] : null, secondParts.length > 1 ? secondParts[1] : null);
    }

    private static int compareNumbers(String[] first, String[] second) {
        for (int i = 0; i < Math.max(first.length, second.length); i++) {
            int result = Long.compare(number(first, i), number(second, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static long number(String[] parts, int index) {
        // An empty part, as in "4..3", counts as 0. A non-numeric part throws
        // NumberFormatException.
        return index < parts.length && !parts[index].isEmpty() ? Long.parseLong(parts[index].trim()) : 0;
    }

    private static int compareQualifiers(String first, String second) {
        if (first == null || second == null) {
            // A version without a qualifier sorts after one with it: 4.4 is above 4.4-beta1.
            return first == null ? (second == null ? 0 : 1) : -1;
        }
        boolean firstSnapshot = first.equalsIgnoreCase(SNAPSHOT);
        boolean secondSnapshot = second.equalsIgnoreCase(SNAPSHOT);
        if (firstSnapshot || secondSnapshot) {
            // SNAPSHOT, in any case, is below every other qualifier, and two SNAPSHOTs are equal.
            return Boolean.compare(secondSnapshot, firstSnapshot);
        }
        // Other qualifiers compare as case-sensitive text, so beta10 sorts below beta2.
        return first.compareTo(second);
    }
}
