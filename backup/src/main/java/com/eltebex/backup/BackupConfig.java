package com.eltebex.backup;

import java.util.List;

/**
 * Configuracion de los backups, leida del archivo backup del serverconfig.
 */
public class BackupConfig {

    /**
     * Se guarda cuando no existe el archivo backup.
     */
    public static final BackupConfig DEFAULT = new BackupConfig();

    /**
     * Carpeta de los backups, relativa a la carpeta de la aplicacion.
     */
    private String path = "backups";
    /**
     * Cantidad de backups que se conservan.
     */
    private int fileCantMax = 7;
    /**
     * Esquemas que no entran en el backup de datos.
     */
    private List<String> excludeSchemas;

    public String getPath() {
        return path;
    }

    public int getFileCantMax() {
        return fileCantMax;
    }

    public List<String> getExcludeSchemas() {
        return excludeSchemas;
    }
}
