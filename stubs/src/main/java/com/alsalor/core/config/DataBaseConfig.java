// Stand-in for the com.alsalor core library, which no registry serves.
package com.alsalor.core.config;

/**
 * Datos de conexion a la base de datos, leidos del archivo database del serverconfig.
 */
public class DataBaseConfig {

    private String host;
    private String port;
    private String user;
    private String pass;
    private String name;

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getPass() {
        return pass;
    }

    public String getName() {
        return name;
    }
}
