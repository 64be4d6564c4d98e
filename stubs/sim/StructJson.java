/*
 * Converts objects to and from JSON text by reflecting over their public non-static fields,
 * recursing into arrays and nested objects, with byte and char arrays passed through SimNet as
 * text. Reading only fills fields named in the JSON. It reuses existing arrays and nested objects
 * when they are large enough, and otherwise builds new ones through public no-argument
 * constructors. Any parse or reflection failure makes read return false, which can happen after
 * some fields were already filled.
 */
package sim;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

/**
 * The text form of the SDK's structs (stand-in for the device SDK's config packing): JSON of their
 * public fields, byte[] and char[] as text, other arrays and nested structs as JSON. The text is
 * ASCII only (other characters escaped), since the app keeps only the low 8 bits of each char.
 */
public final class StructJson {
	private StructJson() {
	}

	public static String write(Object value) {
		try {
			String json = String.valueOf(toJson(value));
			StringBuilder out = new StringBuilder(json.length());
			for (int i = 0; i < json.length(); i++) {
				char c = json.charAt(i);
				if (c > 0x7e) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
			return out.toString();
		} catch (JSONException | IllegalAccessException e) {
			throw new IllegalArgumentException("cannot pack " + value, e);
		}
	}

	static Object toJson(Object v) throws JSONException, IllegalAccessException {
		if (v == null) {
			return JSONObject.NULL;
		}
		if (v instanceof Number || v instanceof Boolean || v instanceof String) {
			return v;
		}
		if (v instanceof byte[]) {
			return SimNet.text((byte[]) v);
		}
		if (v instanceof char[]) {
			return SimNet.text((char[]) v);
		}
		if (v.getClass().isArray()) {
			JSONArray a = new JSONArray();
			for (int i = 0; i < Array.getLength(v); i++) {
				a.put(toJson(Array.get(v, i)));
			}
			return a;
		}
		JSONObject o = new JSONObject();
		for (Field f : v.getClass().getFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				o.put(f.getName(), toJson(f.get(v)));
			}
		}
		return o;
	}

	/** Fills target (a struct, or an array of structs) from the text; false if the text does not fit it. */
	public static boolean read(String text, Object target) {
		try {
			Object json = text.trim().startsWith("[") ? new JSONArray(text) : new JSONObject(text);
			if (target.getClass().isArray() != (json instanceof JSONArray)) {
				return false;
			}
			fill(target, json);
			return true;
		} catch (JSONException | ReflectiveOperationException | RuntimeException e) {
			return false;
		}
	}

	private static void fill(Object target, Object json) throws JSONException, ReflectiveOperationException {
		if (json instanceof JSONArray) {
			JSONArray a = (JSONArray) json;
			for (int i = 0; i < Math.min(a.length(), Array.getLength(target)); i++) {
				Object element = Array.get(target, i);
				if (element == null) {
					element = target.getClass().getComponentType().getConstructor().newInstance();
					Array.set(target, i, element);
				}
				fill(element, a.get(i));
			}
			return;
		}
		JSONObject o = (JSONObject) json;
		for (Field f : target.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()) || !o.has(f.getName())) {
				continue;
			}
			f.set(target, value(f.getType(), f.get(target), o.get(f.getName())));
		}
	}

	private static Object value(Class<?> type, Object current, Object json) throws JSONException, ReflectiveOperationException {
		if (json == JSONObject.NULL) {
			return type.isPrimitive() ? current : null;
		}
		if (type == int.class || type == Integer.class) {
			return ((Number) json).intValue();
		} else if (type == long.class) {
			return ((Number) json).longValue();
		} else if (type == short.class) {
			return ((Number) json).shortValue();
		} else if (type == byte.class) {
			return ((Number) json).byteValue();
		} else if (type == float.class) {
			return ((Number) json).floatValue();
		} else if (type == double.class) {
			return ((Number) json).doubleValue();
		} else if (type == boolean.class) {
			return (Boolean) json;
		} else if (type == String.class) {
			return (String) json;
		} else if (type == byte[].class) {
			byte[] b = ((String) json).getBytes(StandardCharsets.UTF_8);
			byte[] dst = current != null && ((byte[]) current).length > b.length ? (byte[]) current : new byte[b.length + 1];
			SimNet.put(dst, (String) json);
			return dst;
		} else if (type == char[].class) {
			String s = (String) json;
			char[] dst = current != null && ((char[]) current).length > s.length() ? (char[]) current : new char[s.length() + 1];
			SimNet.put(dst, s);
			return dst;
		} else if (type.isArray()) {
			JSONArray a = (JSONArray) json;
			Class<?> component = type.getComponentType();
			Object dst = current != null && Array.getLength(current) >= a.length() ? current : Array.newInstance(component, a.length());
			for (int i = 0; i < a.length(); i++) {
				Array.set(dst, i, value(component, Array.get(dst, i), a.get(i)));
			}
			return dst;
		}
		Object dst = current != null ? current : type.getConstructor().newInstance();
		fill(dst, json);
		return dst;
	}
}
