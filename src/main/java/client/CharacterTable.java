package client;

/**
 * The characters that Windows-1252 puts at bytes 128 to 159, 0 where the code page leaves a byte
 * unassigned (129, 141, 143, 144 and 157). Bytes 160 to 255 are the same code points in both.
 */
public class CharacterTable {

    public static final char[] windows1252Chars = new char[]{'\u20ac', '\u0000', '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021', '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', '\u0000', '\u017d', '\u0000', '\u0000', '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014', '\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', '\u0000', '\u017e', '\u0178'};

    CharacterTable() throws Throwable {
        throw new Error();
    }
}
