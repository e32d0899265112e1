/*
 * Deletes expired apply codes from the sqlapply table over JDBC, building the URL and login from
 * the MySQL keys of the config that sqlapply.plugin holds, so onEnable must have set that field
 * before this runs.
 */
package me.talsatra.sqlapply.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.talsatra.sqlapply.sqlapply;

public class mysql {

	/**
	 * Deletes every row of sqlapply whose expires time has passed; does nothing when MySQL is
	 * disabled.
	 */
	public static void removeExpired()
    {
		if(sqlapply.plugin.getConfig().getBoolean("MySQL.Enabled"))
		{
          // A new connection is opened on each call and closed by try-with-resources when the
          // delete ends.
          try (Connection connection = DriverManager.getConnection(
     		      "jdbc:mysql://" + sqlapply.plugin.getConfig().getString("MySQL.Server") + "/"+ sqlapply.plugin.getConfig().getString("MySQL.Database") , sqlapply.plugin.getConfig().getString("MySQL.User"), sqlapply.plugin.getConfig().getString("MySQL.Password")))
          {
		    	connection.prepareStatement("DELETE FROM sqlapply WHERE expires < NOW()").executeUpdate();
		    }
		    catch (SQLException e)
		    {
		        e.printStackTrace();
		    }
		}
    }
}
