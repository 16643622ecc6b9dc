/*
 * Keeps the login for one MySQL database and lazily opens a single JDBC connection that every
 * caller of getConnection shares.
 */
package com.gitlab.alnovex.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class MySQL {
    private final String url, username, password;
    private Connection connection;

    public MySQL(String hostname, String port, String database, String username, String password) {
        this.url = "jdbc:mysql://" + hostname + ":" + port + "/" + database;
        this.username = username;
        this.password = password;
    }

    // Opens the connection on first use, and again when it has closed
    public Connection getConnection() throws SQLException {
        if (connection == null || connection.isClosed()) {
            connection = DriverManager.getConnection(url, username, password);
        }
        return connection;
    }
}
