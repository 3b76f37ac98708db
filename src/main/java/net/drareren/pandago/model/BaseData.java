/*
 * Wraps a string-keyed HashMap with typed getters and chainable putters so loosely typed data can
 * be read as booleans, numbers, strings and lists. Each numeric or boolean getter first takes a
 * value that already has the exact boxed type. Otherwise it parses the value's toString(), and it
 * falls back to the default when the key is missing or the text is empty. The date and time
 * getters derive a value from a timestamp once and cache it in the map under a fixed key.
 */
package net.drareren.pandago.model;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drareren.pandago.util.FormatUtils;

@SuppressWarnings("serial")
public class BaseData extends HashMap<String, Object> {
	public BaseData() {
		super();
	}

	public BaseData(Map<String, Object> src) {
		super(src);
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		boolean result = defaultValue;
		Object value = this.getObject(key);
		if (value != null) {
			if (value instanceof Boolean) {
				result = (Boolean) value;
			}
			else {
				String str = value.toString();
				if (!TextUtils.isEmpty(str)) {
					// Only "true" in any letter case gives true; any other text, such as "1" or
					// "yes", gives false rather than throwing.
					result = Boolean.parseBoolean(str);
				}
			}
		}
		return result;
	}

	/**
	 * The first call stores the first ten characters of the argument under "date", which needs at
	 * least ten characters; later calls return that cached value and ignore the argument.
	 */
	public String getDate(String timestamp) {
		String date = this.getString("date");
		if (TextUtils.isEmpty(date)) {
			date = timestamp.substring(0, 10);
			this.putString("date", date);
		}
		return date;
	}

	public double getDouble(String key) {
		return getDouble(key, 0);
	}

	public double getDouble(String key, double defaultValue) {
		double result = defaultValue;
		Object value = this.getObject(key);
		if (value != null) {
			if (value instanceof Double) {
				result = (Double) value;
			}
			else {
				String str = value.toString();
				if (!TextUtils.isEmpty(str)) {
					// Unparseable text throws NumberFormatException instead of returning the
					// default; the same holds for the float, int and long getters.
					result = Double.parseDouble(str);
				}
			}
		}
		return result;
	}

	public float getFloat(String key) {
		return getFloat(key, 0);
	}

	public float getFloat(String key, float defaultValue) {
		float result = defaultValue;
		Object value = this.getObject(key);
		if (value != null) {
			if (value instanceof Float) {
				result = (Float) value;
			}
			else {
				String str = value.toString();
				if (!TextUtils.isEmpty(str)) {
					result = Float.parseFloat(str);
				}
			}
		}
		return result;
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int defaultValue) {
		int result = defaultValue;
		Object value = this.getObject(key);
		if (value != null) {
			if (value instanceof Integer) {
				result = (Integer) value;
			}
			else {
				String str = value.toString().trim();
				if (!TextUtils.isEmpty(str)) {
					// Truncates at the first dot so decimal text works: "12.7" becomes "12" and
					// yields 12, and a stored Double 3.0 yields 3. A leading dot as in ".5" is
					// kept and makes parseInt throw.
					int indexOfDot = str.indexOf(".");
					if (indexOfDot > 0) {
						str = str.substring(0, indexOfDot);
					}
					result = Integer.parseInt(str);
				}
			}
		}
		return result;
	}

	public long getLong(String key) {
		return getLong(key, 0);
	}

	public long getLong(String key, long defaultValue) {
		long result = defaultValue;
		Object value = this.getObject(key);
		if (value != null) {
			if (value instanceof Long) {
				result = (Long) value;
			}
			else {
				String str = value.toString().trim();
				if (!TextUtils.isEmpty(str)) {
					// Strips the trailing ".0" that Double.toString writes for whole numbers, e.g.
					// "42.0" becomes "42".
					if (str.endsWith(".0")) {
						str = str.substring(0, str.length() - 2);
					}
					// BigDecimal expands exponent notation before parsing: a stored Double 1.4E12
					// reads as "1.4E12", then "1400000000000". Text that keeps a fraction, like
					// "12.5", still throws in parseLong.
					result = Long.parseLong(new BigDecimal(str).toPlainString());
				}
			}
		}
		return result;
	}

	public Object getObject(String key) {
		return get(key);
	}

	@SuppressWarnings("unchecked")
	public List<? extends BaseData> getObjectList(String key) {
		Object obj = this.getObject(key);
		return obj == null ? null : (List<? extends BaseData>) obj;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getObjectMap(String key) {
		Object obj = this.getObject(key);
		return obj == null ? null : (Map<String, Object>) obj;
	}

	public String getShortTime(String timestamp) {
		String shortTime = this.getString("shortTime");
		if (TextUtils.isEmpty(shortTime)) {
			// For text shaped like "yyyy-MM-ddTHH:mm:ss" this keeps what lies between the T and
			// the last colon, "HH:mm"; text without a T is cached unchanged.
			shortTime = timestamp.contains("T") ? timestamp.substring(timestamp.indexOf("T") + 1, timestamp.lastIndexOf(":")) : timestamp;
			this.putString("shortTime", shortTime);
		}
		return shortTime;
	}

	public String getString(String key) {
		return getString(key, null);
	}

	/**
	 * Missing values and values whose text FormatUtils.isBlank accepts both yield defValue.
	 */
	public String getString(String key, String defValue) {
		Object obj = this.getObject(key);
		return obj == null || FormatUtils.isBlank(obj.toString()) ? defValue : obj.toString();
	}

	@SuppressWarnings("unchecked")
	public ArrayList<String> getStringList(String key) {
		Object obj = this.getObject(key);
		if (obj == null)
			return null;
		// A value that is not an ArrayList gives null instead of an exception; element types are
		// not checked.
		try {
			return (ArrayList<String>) obj;
		}
		catch (ClassCastException e) {
		}
		return null;
	}

	public String getTimestamp(String timestamp) {
		String result = this.getString("timestamp");
		if (TextUtils.isEmpty(result)) {
			// Cuts at the last colon and replaces the T with a space, so "yyyy-MM-ddTHH:mm:ss"
			// becomes "yyyy-MM-dd HH:mm".
			result = timestamp.contains("T") ? timestamp.substring(0, timestamp.lastIndexOf(":")).replace("T", " ") : timestamp;
			this.putString("timestamp", result);
		}
		return result;
	}

	/**
	 * Each putter stores the value as given and returns this so calls can be chained.
	 */
	public BaseData putBoolean(String key, boolean value) {
		put(key, value);
		return this;
	}

	public BaseData putCharSequence(String key, CharSequence value) {
		put(key, value);
		return this;
	}

	public BaseData putDouble(String key, double value) {
		put(key, value);
		return this;
	}

	public BaseData putFloat(String key, float value) {
		put(key, value);
		return this;
	}

	public BaseData putInt(String key, int value) {
		put(key, value);
		return this;
	}

	public BaseData putLong(String key, long value) {
		put(key, value);
		return this;
	}

	public BaseData putObject(String key, Object value) {
		put(key, value);
		return this;
	}

	public BaseData putObjectList(String key, List<?> value) {
		put(key, value);
		return this;
	}

	public BaseData putString(String key, String value) {
		put(key, value);
		return this;
	}

}
