/*
 * Encrypts request text with a built-in RSA public key before it is sent to the server. On every
 * call the key is decoded from Base64 into an X.509 spec. The UTF-8 bytes are then encrypted in
 * chunks that fit the padding limit, and the ciphertext blocks are joined and returned as one
 * unwrapped Base64 string.
 */
package com.gc.gc_android.secret;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密：用服务器公钥加密请求数据，结果为Base64文本
 */
public class RsaCodeUtils {

	/** 服务器公钥(X.509，Base64) */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDLnfDVPmx0FmuGI1w6HpFSAdb1yGBRbPk8gBB5xBk4sijGoxh5S2RL1pjgIk3lOz6MrVnhGa4tnc98s/6/N/J/4AZNHxUeVTJB7J/ddyN/45CO5HoyPIbUgg2wtLS/Bl0vkrqB5W8FcFOOd+u3DTx4DESQw5N2KZl//zxY7nNoKQIDAQAB";

	/** 1024位密钥、PKCS1填充时每块明文最多117字节 */
	private static final int MAX_ENCRYPT_BLOCK = 117;

	/**
	 * 公钥加密：明文按117字节分块加密，密文拼接后转为不换行的Base64
	 */
	public static String encryptDataByRSA64(String data) throws Exception {
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT));
		PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		byte[] plain = data.getBytes("UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Example: 300 bytes of UTF-8 are split into 117, 117 and 66 bytes, giving three doFinal
		// calls whose outputs are appended in order.
		for (int offset = 0; offset < plain.length; offset += MAX_ENCRYPT_BLOCK) {
			out.write(cipher.doFinal(plain, offset, Math.min(MAX_ENCRYPT_BLOCK, plain.length - offset)));
		}
		// NO_WRAP keeps the result on one line, so it fits in a single URL parameter.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
