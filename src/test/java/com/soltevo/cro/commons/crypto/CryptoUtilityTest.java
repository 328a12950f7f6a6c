/*
 * Checks the crypto bean's round trips with the configured key and with a caller's key, its
 * failures, and that parallel callers do not mix keys. Keys shorter than 16 characters fail before
 * any cipher work, and a key counts only by its first 16 characters. A wrong key or data that is
 * not a whole cipher block must fail as a decryption error.
 */
package com.soltevo.cro.commons.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.soltevo.cro.commons.TestContext;
import com.soltevo.cro.commons.crypto.exceptions.DecryptionFailedException;
import com.soltevo.cro.commons.crypto.exceptions.KeyGenerationFailedException;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class CryptoUtilityTest {

  /**
   * 22 characters, so only its first 16, "callers-key-0123", take part.
   */
  private static final String CALLERS_KEY = "callers-key-0123456789";

  @Test
  void encryptsAndDecryptsWithTheConfiguredKeyOrACallersKey() throws Exception {
    try (var context = TestContext.start()) {
      var crypto = context.getBean(CryptoUtility.class);
      // The one-argument form uses the key from configuration.
      var withConfiguredKey = crypto.encrypt("secret");
      assertEquals("secret", crypto.decrypt(withConfiguredKey));

      // Only the first 16 characters of a key are used.
      var withCallersKey = crypto.encrypt("secret", CALLERS_KEY);
      // The same text under two keys must give different output.
      assertNotEquals(withConfiguredKey, withCallersKey);
      assertEquals("secret", crypto.decrypt(withCallersKey, CALLERS_KEY.substring(0, 16) + "-other-tail"));
    }
  }

  @Test
  void shortKeysWrongKeysAndBadDataFail() throws Exception {
    try (var context = TestContext.start()) {
      var crypto = context.getBean(CryptoUtility.class);
      // "short-key" is 9 characters, under the 16 needed, so both directions fail on the key
      // itself.
      assertThrows(KeyGenerationFailedException.class, () -> crypto.encrypt("secret", "short-key"));
      assertThrows(KeyGenerationFailedException.class, () -> crypto.decrypt("c2VjcmV0", "short-key"));

      var encrypted = crypto.encrypt("secret");
      // Text encrypted with the configured key must not decrypt with another key; it fails instead
      // of returning other text.
      assertThrows(DecryptionFailedException.class, () -> crypto.decrypt(encrypted, CALLERS_KEY));
      // Base64 of "not a cipher", 12 bytes, which is no whole AES block
      assertThrows(DecryptionFailedException.class, () -> crypto.decrypt("bm90IGEgY2lwaGVy"));
    }
  }

  @Test
  void concurrentCallersEachKeepTheirOwnKey() throws Exception {
    try (var context = TestContext.start()) {
      var crypto = context.getBean(CryptoUtility.class);
      // Two threads each use their own key 20000 times. If one call's key leaked into another's, a
      // round trip would come back wrong and its assertion would fail.
      var pool = Executors.newFixedThreadPool(2);
      try {
        var callers = new ArrayList<Future<?>>();
        for (var key : new String[] {CALLERS_KEY, "another-key-9876543210"}) {
          callers.add(pool.submit(() -> {
            for (int i = 0; i < 20000; i++) {
              assertEquals(key, crypto.decrypt(crypto.encrypt(key, key), key));
            }
            return null;
          }));
        }
        for (var caller : callers) {
          // get rethrows a worker's assertion error, wrapped in an ExecutionException, so a
          // failure in either thread fails the test.
          caller.get();
        }
      } finally {
        // In finally so the threads stop even when a caller failed.
        pool.shutdownNow();
      }
    }
  }
}
