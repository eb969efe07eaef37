/*
 * Part of the backend replacement server, which stands in for the app's own backend (see BackendServer):
 * its state, in memory, seeded from the data file stubs/backend-data.json (or -Dgc.data). Top-level keys of the
 * file are tables (JSON arrays of rows) or single rows; every endpoint reads and changes them under the Store lock.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {

	static JSONObject db;
	private static long lastId = 1000;

	/** (Re)reads the data file: the state starts again from the seed. */
	public static synchronized void load() throws Exception {
		String file = System.getProperty("gc.data", "stubs/backend-data.json");
		db = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
	}

	/** The table of that name (created empty when the seed has none). */
	static JSONArray table(String name) {
		JSONArray a = db.optJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			put(db, name, a);
		}
		return a;
	}

	/** The first row of the table whose field has that value (compared as text), or null. */
	static JSONObject find(String table, String field, Object value) {
		JSONArray a = table(table);
		for (int i = 0; i < a.length(); i++) {
			JSONObject row = a.optJSONObject(i);
			if (row != null && String.valueOf(value).equals(row.optString(field))) return row;
		}
		return null;
	}

	/** The first row of the table whose two fields have those values (a user's row for a course...), or null. */
	static JSONObject find(String table, String field, Object value, String field2, Object value2) {
		JSONArray a = all(table, field, value);
		for (int i = 0; i < a.length(); i++) {
			if (String.valueOf(value2).equals(a.optJSONObject(i).optString(field2))) return a.optJSONObject(i);
		}
		return null;
	}

	/** The rows of the table whose field has that value. */
	static JSONArray all(String table, String field, Object value) {
		JSONArray a = table(table), out = new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			JSONObject row = a.optJSONObject(i);
			if (row != null && String.valueOf(value).equals(row.optString(field))) out.put(row);
		}
		return out;
	}

	/** Removes the rows of the table whose field has that value; returns how many went. */
	static int remove(String table, String field, Object value) {
		JSONArray a = table(table);
		int n = 0;
		for (int i = a.length() - 1; i >= 0; i--) {
			JSONObject row = a.optJSONObject(i);
			if (row != null && String.valueOf(value).equals(row.optString(field))) {
				a.remove(i);
				n++;
			}
		}
		return n;
	}

	/** A new id, unique in this run. */
	static synchronized String newId() {
		return String.valueOf(++lastId);
	}

	/** Builds an object from key, value pairs: obj("result", "1", "count", 3). */
	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject put(JSONObject o, String key, Object value) {
		try {
			return o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Now as yyyy-MM-dd HH:mm:ss, as the app shows dates. */
	static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}
}
