/*
 * Contract for encrypting and decrypting strings, each in one form without a key argument and one
 * taking the key as a string. All four methods declare checked exceptions, and key failures are
 * reported separately from encryption or decryption failures.
 */
package com.soltevo.cro.commons.crypto;

import com.soltevo.cro.commons.crypto.exceptions.DecryptionFailedException;
import com.soltevo.cro.commons.crypto.exceptions.EncryptionFailedException;
import com.soltevo.cro.commons.crypto.exceptions.KeyGenerationFailedException;

public interface CryptoUtility {

	String encrypt(String data) throws EncryptionFailedException, KeyGenerationFailedException;

	String encrypt(String data, String key) throws EncryptionFailedException, KeyGenerationFailedException;

	String decrypt(String encrypted) throws KeyGenerationFailedException, DecryptionFailedException;

	String decrypt(String encrypted, String key) throws KeyGenerationFailedException, DecryptionFailedException;
}
