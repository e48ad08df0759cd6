package com.eltebex.backup.serv;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/**
 * Los servicios REST quedan bajo /api.
 */
@ApplicationPath("api")
public class BackupApplication extends Application {
}
