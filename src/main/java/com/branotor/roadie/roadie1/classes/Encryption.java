/*
 * Encrypts and decrypts with one AES key through one Cipher in ECB mode without padding, so inputs
 * must be whole 16-byte blocks and the key must be 16, 24 or 32 bytes.
 */
package com.branotor.roadie.roadie1.classes;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>Class for encrypting and decrypting binary data with AES.</p>
 */
public class Encryption {

    private SecretKeySpec skeySpec;
    private Cipher cipher;

 	public Encryption(byte[] key) throws Exception {
		this.skeySpec = new SecretKeySpec(key, "AES");
		this.cipher = Cipher.getInstance("AES/ECB/NoPadding");    
	}

	public byte[] encrypt(byte[] fullMessageBytes) throws Exception {

		// The Cipher is re-initialized on each call so that encrypt and decrypt can alternate on
		// the one shared Cipher.
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(fullMessageBytes);

		return encrypted;

	}

	public byte[] decrypt(byte[] encrypted) throws Exception {

		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);

		return decrypted;

	}

}
