/*
 * Part of the backend replacement server, which stands in for the app's own backend (see BackendServer):
 * the parameters of one request, from the query (and, for the one POST, the form body), with the RSA-encrypted
 * ones decrypted by the private key that matches the app's RsaCodeUtils public key.
 */
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class Params {

	/** The private key of the project's own key pair (PKCS#8, Base64); its public half is in RsaCodeUtils. */
	private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAMud8NU+bHQWa4YjXDoekVIB1vXIYFFs+TyAEHnEGTiyKMajGHlLZEvWmOAiTeU7PoytWeEZri2dz3yz/r838n/gBk0fFR5VMkHsn913I3/jkI7kejI8htSCDbC0tL8GXS+SuoHlbwVwU45367cNPHgMRJDDk3YpmX//PFjuc2gpAgMBAAECgYAOAYM7Z9vV8GTdCTmi1c9xMKc0qN/XOgO64aRAe/iwKbEcWMOqNEFl5hEF+dYZ2oVm79Wq4jVU9fH7xfXT+Wk4uvreBHES+0SAbfyRVPoK/HlabZvMaJjjo8qM90OIWlCFvN0EIHh2KeDEYxHU/MgsVpSinWYvUAZDweRqH1rlMQJBAP7NxisM8FTy3yVdVeRKaq4rCr53LPmjLhiMAjoGiqoDbdNvU+2wdyg+ILJpzV5aQfHUBrax4LROIKLsuU3BuKcCQQDMkqZW5QEBaac8pAQxNU79RVKwOIOJAWS6BWL2OQQZhK9/FJte1nv6ARVrM8T2mQE/aPmxhVHeYEhoy2ufgCKvAkEAgxrsAVC6BGunR7l7rWhg9dbtw0zc1mIRIM5BgwvEo2/6PZWF0MJAvXMiLcrkwcydK8oV3kEuRngAsPQu8IRh9wJAFcjsI8bBQ6g/oeqJc8AMiFYQhymNgFKAqnqWXkgWEq2ZjrvgC8pla2sgH8lkiSokAt+n72qWHEs+isJW1KZtiwJBAP4D/Ic8dpY1tQ1TnDK/ycr5Ap/28Zoj66vvZixK5Pmo6gMITPAL1e20tTVtgWFqeYQ9XOnfwzrXJLfraidPqrU=";

	private final Map<String, String> values = new HashMap<String, String>();

	Params(String query, String body) {
		parse(query);
		parse(body);
	}

	private void parse(String text) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			String key = i < 0 ? pair : pair.substring(0, i);
			String raw = i < 0 ? "" : pair.substring(i + 1);
			// '+' is a space, as a servlet container reads it; the Base64 sent without URL-encoding gets its '+' back in decryptText
			values.put(key, URLDecoder.decode(raw, StandardCharsets.UTF_8));
		}
	}

	/** A plain parameter, "" when absent. */
	public String get(String name) {
		String v = values.get(name);
		return v == null ? "" : v;
	}

	/** A parameter that the app encrypted with RsaCodeUtils, decrypted. */
	public String decrypt(String name) throws Exception {
		return decryptText(get(name));
	}

	/** The encrypted JSON sent as "data". */
	public JSONObject data() throws Exception {
		return new JSONObject(decrypt("data"));
	}

	static String decryptText(String base64) throws Exception {
		byte[] all = Base64.getDecoder().decode(base64.replace(' ', '+').trim());
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (int i = 0; i < all.length; i += 128) {
			cipher.init(Cipher.DECRYPT_MODE, key);
			out.write(cipher.doFinal(all, i, Math.min(128, all.length - i)));
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
