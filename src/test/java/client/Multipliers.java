/*
 * Lets tests set a field that the code reads times a constant.
 */
package client;

/** The tests' writes of obfuscated fields. */
final class Multipliers {

  private Multipliers() {
  }

  /** The stored form of v for a field read times k (v times the inverse of k mod 2^32). */
  static int store(int v, int k) {
    int inv = k;
    // For odd k, inv = k is right in its low 3 bits, and each step doubles that, so five steps
    // cover 32. For example, k = 3 gives -1431655765, and 3 times that is 1.
    for (int i = 0; i < 5; i++) {
      inv *= 2 - k * inv;
    }
    return v * inv;
  }
}
