/*
 * Looks up apply passwords in the MySQL table sqlapply, keyed by lower-cased player name. Each
 * call opens a new JDBC connection from the MySQL.* config values and closes it in finally. check
 * reports whether a given password matches any row for the player, and checkpass returns all of
 * that player's passwords for display. Both give a negative result (false or "false") when
 * MySQL.Enabled is off, no row matches, or a SQLException occurs.
 */
package me.talsatra.sqlapply.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.talsatra.sqlapply.sqlapply;

public class checkPassword {

	public static boolean check(String playername, String Password)
    {
		if(sqlapply.plugin.getConfig().getBoolean("MySQL.Enabled"))
		{
		    Connection connection = null;
		    PreparedStatement st = null;
		    ResultSet rs = null;
		    // The query uses the lower-cased name, so stored playername values must be lower case
		    // to match. For example, "Steve" is looked up as "steve".
		    playername = playername.toLowerCase();
          try {
        connection = DriverManager.getConnection(
     		      "jdbc:mysql://" + sqlapply.plugin.getConfig().getString("MySQL.Server") + "/"+ sqlapply.plugin.getConfig().getString("MySQL.Database") , sqlapply.plugin.getConfig().getString("MySQL.User"), sqlapply.plugin.getConfig().getString("MySQL.Password"));
		    	st = connection.prepareStatement("SELECT * FROM sqlapply WHERE playername=?");
		    	st.setString(1, playername);
		        // execute returns true for a SELECT, meaning a result set is available.
		        if (st.execute())
		        {
		            rs = st.getResultSet();
		            if (rs.next())
		            {
		            	String pass = rs.getString("applypassword");
		                	// The comparison ignores case, so "Abc123" matches a stored "abc123".
		                	// A player may own several rows, and the loop below returns true on
		                	// the first row that matches.
		                	if(pass.equalsIgnoreCase(Password))
		                    {
		                        return true;
		                    }
		                	while(rs.next())
		                	{
		                    	pass = rs.getString("applypassword");
		                    	if(pass.equalsIgnoreCase(Password))
		                        {
		                            return true;
		                        }
		                    }
		                    return false;
		                }
		                else
		                {
		                    return false;
		                }  
		        }
		        return false;
		    }
		    catch (SQLException e)
		    {
		        e.printStackTrace();
		        System.out.print(rs);
		        return false;
		        
		    }
		    finally
		    {
		        // Closing the connection also closes its statement and result set.
		        try
		        {
		            if (connection != null) connection.close();
		        }
		        catch (SQLException e)
		        {
		            e.printStackTrace();
		        }
		    }
		}
    	return false;
    	
    }
	public static String checkpass(String playername)
    {
		if(sqlapply.plugin.getConfig().getBoolean("MySQL.Enabled"))
		{
		    Connection connection = null;
		    PreparedStatement st = null;
		    ResultSet rs = null;
		    String pass = "";
		    // Same lower-casing as check, so both methods see the same rows for a name.
		    playername = playername.toLowerCase();
          try {
        connection = DriverManager.getConnection(
     		      "jdbc:mysql://" + sqlapply.plugin.getConfig().getString("MySQL.Server") + "/"+ sqlapply.plugin.getConfig().getString("MySQL.Database") , sqlapply.plugin.getConfig().getString("MySQL.User"), sqlapply.plugin.getConfig().getString("MySQL.Password"));
		    	st = connection.prepareStatement("SELECT * FROM sqlapply WHERE playername=?");
		    	st.setString(1, playername);
		        if (st.execute())
		        {
		            rs = st.getResultSet();
		            if (rs.next())
		            {
                    	// pass starts empty, so rows "a1", "b2", "c3" build "a1, b2, c3".
                    	pass = pass + rs.getString("applypassword");
		                	while(rs.next())
		                	{
                            	pass = pass + ", " + rs.getString("applypassword");
		                    }
		                    return pass;
		                }
		                else
		                {
		                    // The literal string "false" marks no rows. sqlapplycommand compares
		                    // against it, so a stored password of exactly "false" would read as
		                    // none.
		                    return "false";
		                }  
		        }
		        return "false";
		    }
		    catch (SQLException e)
		    {
		        e.printStackTrace();
		        System.out.print(rs);
		        return "false";
		        
		    }
		    finally
		    {
		        try
		        {
		            if (connection != null) connection.close();
		        }
		        catch (SQLException e)
		        {
		            e.printStackTrace();
		        }
		    }
		}
    	return "false";
    	
    }
}
