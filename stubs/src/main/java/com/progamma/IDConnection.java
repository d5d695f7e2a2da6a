// Stand-in for the framework runtime's database object and connection, over JDBC.
package com.progamma;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;

public class IDConnection
{
	private final String url, user, password;
	private Connection conn;

	public IDConnection(String Url, String User, String Password)
	{
		url = Url;
		user = User;
		password = Password;
	}

	/** The connection, opened if it is not yet. */
	public IDConnection DBO()
	{
		try
		{
			if (conn == null || conn.isClosed())
				conn = DriverManager.getConnection(url, user, password);
		}
		catch (java.sql.SQLException e)
		{
			throw new IllegalStateException("Cannot connect to " + url + ": " + e.getMessage(), e);
		}
		return this;
	}

	public IDConnection GetDB() { return this; }

	public IDCachedRowSet OpenRS(CharSequence SQL) throws java.sql.SQLException
	{
		try (Statement st = DBO().conn.createStatement())
		{
			return new IDCachedRowSet(st.executeQuery(SQL.toString()));
		}
	}

	public int Execute(CharSequence SQL) throws java.sql.SQLException
	{
		try (Statement st = DBO().conn.createStatement())
		{
			return st.executeUpdate(SQL.toString());
		}
	}

	/** Runs a statement whose ? marks take the given values in order. */
	public int Execute(String SQL, List<Object> Values) throws java.sql.SQLException
	{
		try (PreparedStatement st = DBO().conn.prepareStatement(SQL))
		{
			for (int i = 0; i < Values.size(); i++)
				st.setObject(i + 1, Values.get(i));
			return st.executeUpdate();
		}
	}
}
