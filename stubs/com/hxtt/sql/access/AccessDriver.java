package com.hxtt.sql.access;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import net.ucanaccess.jdbc.UcanaccessDriver;

/**
 * Stand-in for HXTT's commercial Access driver: jdbc:access:///PATH opens the Access file PATH
 * through UCanAccess, creating the file where it is missing.
 */
public class AccessDriver implements Driver {

    private static final String PREFIX = "jdbc:access:///";
    private final UcanaccessDriver ucanaccess = new UcanaccessDriver();

    static {
        try {
            DriverManager.registerDriver(new AccessDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        File file = new File(url.substring(PREFIX.length())).getAbsoluteFile();
        file.getParentFile().mkdirs();
        return ucanaccess.connect("jdbc:ucanaccess://" + file.getPath() + ";newDatabaseVersion=V2000", info);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return ucanaccess.getMajorVersion();
    }

    public int getMinorVersion() {
        return ucanaccess.getMinorVersion();
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
