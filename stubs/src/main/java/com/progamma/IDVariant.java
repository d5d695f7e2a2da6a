// Stand-in for the framework runtime's IDVariant: a typed value (null, integer, decimal, date, text, blob).
package com.progamma;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class IDVariant
{
	static final LocalDateTime DATE_ZERO = LocalDateTime.of(1899, 12, 30, 0, 0);
	static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
	private Object val;   // null, Long, Double, LocalDateTime, String or byte[]

	public IDVariant() { }
	public IDVariant(long v) { val = v; }
	public IDVariant(double v) { val = v; }
	public IDVariant(boolean v) { val = v ? -1L : 0L; }
	public IDVariant(String v) { val = v; }
	public IDVariant(byte[] v) { val = v; }
	public IDVariant(LocalDateTime v) { val = v; }
	public IDVariant(IDVariant v) { val = v == null ? null : v.val; }

	/** A typed value: 1 integer, 2 decimal, 3 date (days after 1899/12/30), 5 text ("" for 0). */
	public IDVariant(int v, int type)
	{
		val = type == 2 ? (Object)(double)v : type == 3 ? DATE_ZERO.plusDays(v) : type == 5 ? (v == 0 ? "" : String.valueOf(v)) : (Object)(long)v;
	}

	/** A value read from text as the given type: 3 a date ("yyyy/MM/dd[ HH:mm:ss]"), otherwise text. */
	public IDVariant(String v, int type)
	{
		val = type == 3 ? LocalDateTime.parse(v.length() == 10 ? v + " 00:00:00" : v, FMT) : v;
	}

	public boolean isNull() { return val == null; }
	public boolean isNumber() { return val instanceof Long || val instanceof Double; }
	public boolean isDate() { return val instanceof LocalDateTime; }
	public Object getObject() { return val; }

	public void set(IDVariant v) { val = v == null ? null : v.val; }

	public String stringValue()
	{
		if (val == null) return "";
		if (val instanceof LocalDateTime) return ((LocalDateTime)val).format(FMT);
		if (val instanceof byte[]) return new String((byte[])val, java.nio.charset.StandardCharsets.UTF_8);
		if (val instanceof Double && (Double)val == Math.rint((Double)val) && !Double.isInfinite((Double)val)) return String.valueOf(((Double)val).longValue());
		return val.toString();
	}

	public double doubleValue()
	{
		if (val instanceof Number) return ((Number)val).doubleValue();
		if (val instanceof LocalDateTime) return java.time.Duration.between(DATE_ZERO, (LocalDateTime)val).toSeconds() / 86400.0;
		try { return Double.parseDouble(stringValue().trim()); } catch (NumberFormatException e) { return 0; }
	}

	public long longValue() { return val instanceof Long ? (Long)val : (long)doubleValue(); }
	public int intValue() { return (int)longValue(); }
	public boolean booleanValue() { return doubleValue() != 0; }

	public LocalDateTime dateValue()
	{
		if (val instanceof LocalDateTime) return (LocalDateTime)val;
		if (val == null) return null;
		return new IDVariant(stringValue(), 3).dateValue();
	}

	public byte[] blobValue() { return val instanceof byte[] ? (byte[])val : stringValue().getBytes(java.nio.charset.StandardCharsets.UTF_8); }

	/** Compares by value: numbers as numbers, dates as dates, the rest as text. Null sorts first. */
	public int compareTo(IDVariant v, boolean NullFirst)
	{
		Object o = v == null ? null : v.val;
		if (val == null || o == null) return val == null ? (o == null ? 0 : -1) : 1;
		if (isNumber() && v.isNumber()) return Double.compare(doubleValue(), v.doubleValue());
		if (isDate() || v.isDate())
		{
			try { return dateValue().compareTo(v.dateValue()); } catch (RuntimeException e) { }
		}
		return stringValue().compareTo(v.stringValue());
	}

	public boolean equals(IDVariant v, boolean NullFirst) { return compareTo(v, NullFirst) == 0; }
	public boolean equals(Object o) { return o instanceof IDVariant && compareTo((IDVariant)o, true) == 0; }
	public int hashCode() { return stringValue().hashCode(); }
	public String toString() { return stringValue(); }
}
