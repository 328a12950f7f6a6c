/*
 * Encrypts strings with AES and returns Base64 text, and decrypts such text back to a string.
 * Every public method first gets a key from generateKey, which uses the caller's key when it is
 * not blank and the configured crypto key from ConfigProperties otherwise. Each call then creates
 * its own Cipher, so no cipher state is shared between calls. Checked cipher errors are wrapped in
 * EncryptionFailedException or DecryptionFailedException, and a key shorter than 16 characters
 * raises KeyGenerationFailedException before any cipher work.
 */
package com.soltevo.cro.commons.crypto.impl;

import com.soltevo.cro.commons.crypto.CryptoUtility;
import com.soltevo.cro.commons.crypto.configuration.ConfigProperties;
import com.soltevo.cro.commons.crypto.exceptions.DecryptionFailedException;
import com.soltevo.cro.commons.crypto.exceptions.EncryptionFailedException;
import com.soltevo.cro.commons.crypto.exceptions.KeyGenerationFailedException;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@Qualifier("default")
public class CryptoUtilityImpl implements CryptoUtility {

  public static final String ALGO = "AES";
  /**
   * Serves both as the minimum key length in characters and as the exact number of leading
   * characters used as key material, which at one byte per character gives a 16-byte, 128-bit AES
   * key.
   */
  public static final int MIN_KEY_LENGTH = 16;

  private ConfigProperties configProperties;

  @Autowired
  public CryptoUtilityImpl(ConfigProperties configProperties) {
    this.configProperties = configProperties;
  }

  @Override
  public String encrypt(String data) throws EncryptionFailedException, KeyGenerationFailedException {
    try {
      // Passing null makes generateKey fall back to the configured key.
      Key cipherKey = generateKey(null);
      Cipher c = Cipher.getInstance(ALGO);
      c.init(Cipher.ENCRYPT_MODE, cipherKey);
      // getBytes here and new String in decrypt both use the platform default charset, so text
      // round-trips only when both sides run with the same charset.
      byte[] encVal = c.doFinal(data.getBytes());
      return Base64.getEncoder().encodeToString(encVal);
    } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException
        | IllegalBlockSizeException e) {
      throw new EncryptionFailedException("Encrytpion failed", e);
    }
  }

  @Override
  public String encrypt(String data, String key) throws EncryptionFailedException, KeyGenerationFailedException {
    try {
      Key cipherKey = generateKey(key);
      Cipher c = Cipher.getInstance(ALGO);
      c.init(Cipher.ENCRYPT_MODE, cipherKey);
      byte[] encVal = c.doFinal(data.getBytes());
      return Base64.getEncoder().encodeToString(encVal);
    } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException
        | IllegalBlockSizeException e) {
      throw new EncryptionFailedException("Encrytpion failed", e);
    }
  }

  @Override
  public String decrypt(String encryptedData) throws KeyGenerationFailedException, DecryptionFailedException {
    try {
      Key cipherKey = generateKey(null);
      Cipher c = Cipher.getInstance(ALGO);
      c.init(Cipher.DECRYPT_MODE, cipherKey);
      // Malformed Base64 raises IllegalArgumentException, which is not in the catch list and so
      // reaches the caller unwrapped.
      byte[] decodedValue = Base64.getDecoder().decode(encryptedData);
      byte[] decValue = c.doFinal(decodedValue);
      return new String(decValue);
    } catch (InvalidKeyException | NoSuchAlgorithmException | IllegalBlockSizeException | BadPaddingException
        | NoSuchPaddingException e) {
      throw new DecryptionFailedException("Decryption failed", e);
    }
  }

  @Override
  public String decrypt(String encryptedData, String key)
      throws KeyGenerationFailedException, DecryptionFailedException {
    try {
      Key cipherKey = generateKey(key);
      Cipher c = Cipher.getInstance(ALGO);
      c.init(Cipher.DECRYPT_MODE, cipherKey);
      byte[] decodedValue = Base64.getDecoder().decode(encryptedData);
      byte[] decValue = c.doFinal(decodedValue);
      return new String(decValue);
    } catch (InvalidKeyException | NoSuchAlgorithmException | IllegalBlockSizeException | BadPaddingException
        | NoSuchPaddingException e) {
      throw new DecryptionFailedException("Decryption failed", e);
    }
  }

  /**
   * Only the first 16 characters count. For example, "abcdefghijklmnopqrst" yields the bytes of
   * "abcdefghijklmnop", so keys sharing those characters act alike, while a 15-character key
   * throws. A null, empty or whitespace-only seed counts as absent. Characters that encode to
   * several bytes lengthen the key, and Cipher.init accepts only 16, 24 or 32 bytes.
   */
  private Key generateKey(String cryptoKeySeed) throws KeyGenerationFailedException {

    String keyValue = !StringUtils.isBlank(cryptoKeySeed) ? cryptoKeySeed : configProperties.getCryptoKey();

    if (keyValue.length() >= MIN_KEY_LENGTH) {
      return new SecretKeySpec(keyValue.substring(0, MIN_KEY_LENGTH).getBytes(), ALGO);

    } else {
      throw new KeyGenerationFailedException(
          String.format("Key length is less than minimum characters. Minimum length: %s", MIN_KEY_LENGTH));
    }
  }

}
