/*
 * Turns a positive base-37 key back into a name with word initials in upper case, working from the
 * key's lowest digit up.
 */
package client;

/**
 * Decoding of a name packed in base 37 by DirectionalComparator.hashName.
 */
public class NameCodec {

    NameCodec() {
    }

    /**
     * The name a base-37 key stands for: digit 1 to 26 is a letter (lower case, the first letter
     * and a letter after a space upper case), 27 to 36 a digit and 0 a space. Null for a key that
     * is not positive or ends in a zero digit.
     */
    public static String decodeName(long key) {
        // A zero lowest digit would be a trailing space, so such keys are refused.
        if (key <= 0L || key % 37L == 0L) {
            return null;
        }
        int length = 0;
        // The digit count sizes the array exactly. For example, key 38 has two digits.
        for (long rest = key; rest != 0L; rest /= 37L) {
            ++length;
        }
        char[] chars = new char[length];
        while (key != 0L) {
            int digit = (int) (key % 37L);
            key /= 37L;
            char c;
            if (digit == 0) {
                c = ' ';
            } else if (digit <= 26) {
                c = (char) ('a' + digit - 1);
            } else {
                c = (char) ('0' + digit - 27);
            }
            // The lowest digit is the last character, so the array fills from its end. For key 38
            // both digits are 1, giving "aa".
            chars[--length] = c;
        }
        for (int i = 0; i < chars.length; i++) {
            // Only the first letter and a letter after a space are raised, so key 38 gives "Aa";
            // digits and spaces stay as they are.
            if ((i == 0 || chars[i - 1] == ' ') && chars[i] >= 'a' && chars[i] <= 'z') {
                chars[i] = (char) (chars[i] - 'a' + 'A');
            }
        }
        return new String(chars);
    }
}
