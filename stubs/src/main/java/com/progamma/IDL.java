// Stand-in for the framework runtime's IDL library: value functions, SQL literals, JSON and HTTP.
package com.progamma;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalDateTime;

public class IDL
{
	private static final HttpClient HTTP = HttpClient.newHttpClient();

	public static boolean IsNull(IDVariant v) { return v == null || v.isNull(); }
	public static IDVariant NullValue(IDVariant v, IDVariant def) { return IsNull(v) ? def : v; }
	public static IDVariant Today() { return new IDVariant(java.time.LocalDate.now().atStartOfDay()); }
	public static IDVariant Upper(IDVariant v) { return IsNull(v) ? new IDVariant() : new IDVariant(v.stringValue().toUpperCase()); }
	public static IDVariant Neg(IDVariant v) { return IsNull(v) ? new IDVariant() : Num(-v.doubleValue()); }
	public static IDVariant Left(IDVariant v, IDVariant n) { String s = v.stringValue(); return new IDVariant(s.substring(0, Math.min(s.length(), n.intValue()))); }
	public static IDVariant Replace(IDVariant v, IDVariant find, IDVariant repl) { return new IDVariant(v.stringValue().replace(find.stringValue(), repl.stringValue())); }

	/** Adds two numbers (a null counts as 0, two nulls give null) or joins two texts. */
	public static IDVariant Add(IDVariant a, IDVariant b)
	{
		if (IsNull(a) && IsNull(b)) return new IDVariant();
		if ((IsNull(a) || a.isNumber()) && (IsNull(b) || b.isNumber()))
		{
			if ((IsNull(a) || a.getObject() instanceof Long) && (IsNull(b) || b.getObject() instanceof Long))
				return new IDVariant((IsNull(a) ? 0 : a.longValue()) + (IsNull(b) ? 0 : b.longValue()));
			return new IDVariant((IsNull(a) ? 0 : a.doubleValue()) + (IsNull(b) ? 0 : b.doubleValue()));
		}
		return new IDVariant(NullValue(a, new IDVariant("")).stringValue() + NullValue(b, new IDVariant("")).stringValue());
	}

	/** Adds Number intervals to a date: "yyyy" years, "m" months, "d" days, "h" hours, "n" minutes, "s" seconds. */
	public static IDVariant DateAdd(IDVariant Interval, IDVariant Number, IDVariant Date)
	{
		if (IsNull(Number) || IsNull(Date)) return new IDVariant();
		LocalDateTime d = Date.dateValue();
		long n = Number.longValue();
		switch (Interval.stringValue().toLowerCase())
		{
			case "yyyy": return new IDVariant(d.plusYears(n));
			case "m": return new IDVariant(d.plusMonths(n));
			case "d": return new IDVariant(d.plusDays(n));
			case "h": return new IDVariant(d.plusHours(n));
			case "n": return new IDVariant(d.plusMinutes(n));
			default: return new IDVariant(d.plusSeconds(n));
		}
	}

	/** An SQL literal of the value: null, a number for a numeric value of type 1 or 2, a date or a quoted text. */
	public static String CSql(IDVariant v, int Type, IDConnection Conn)
	{
		if (IsNull(v)) return "null";
		if ((Type == 1 || Type == 2) && !v.isDate() && (v.isNumber() || v.stringValue().trim().matches("-?\\d+(\\.\\d+)?")))
			return v.stringValue().trim();
		return "'" + v.stringValue().replace("'", "''") + "'";
	}

	public static String JSON_Stringify(IDMap Map) throws Exception
	{
		return new ObjectMapper().writeValueAsString(Map.toJava());
	}

	/** POSTs ID_BODY with the content type in ID_BODYTYPE and returns the reply text. */
	public static IDVariant HttpRequest(Object MainFrm, IDVariant Url, IDMap PostData) throws Exception
	{
		HttpRequest req = HttpRequest.newBuilder(URI.create(Url.stringValue()))
				.header("Content-Type", PostData.get_Value(new IDVariant("ID_BODYTYPE")).stringValue())
				.POST(HttpRequest.BodyPublishers.ofString(PostData.get_Value(new IDVariant("ID_BODY")).stringValue())).build();
		return new IDVariant(HTTP.send(req, HttpResponse.BodyHandlers.ofString()).body());
	}

	/** GETs the URL and returns the bytes of the reply; a reply that is not 2xx throws. */
	public static IDVariant HttpRequest(Object MainFrm, IDVariant Url) throws Exception
	{
		HttpResponse<byte[]> r = HTTP.send(HttpRequest.newBuilder(URI.create(Url.stringValue())).build(), HttpResponse.BodyHandlers.ofByteArray());
		if (r.statusCode() / 100 != 2) throw new java.io.IOException("HTTP " + r.statusCode() + " for " + Url);
		return new IDVariant(r.body());
	}

	private static IDVariant Num(double d) { return d == Math.rint(d) ? new IDVariant((long)d) : new IDVariant(d); }
}
