// Stand-in for the com.alsalor core library, which no registry serves.
package com.alsalor.core;

import javax.enterprise.inject.spi.CDI;

public class CoreGlobal {

    private static volatile boolean maintenanceMode = false;

    public static void setMaintenanceMode(boolean maintenanceMode) {
        CoreGlobal.maintenanceMode = maintenanceMode;
    }

    /**
     * @return el bean del contenedor de esa clase
     */
    public static <T> T injectEJB(Class<T> cls) {
        return CDI.current().select(cls).get();
    }
}
