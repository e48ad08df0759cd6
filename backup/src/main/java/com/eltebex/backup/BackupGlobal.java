package com.eltebex.backup;

import com.alsalor.core.config.ServerConfigCont;
import com.alsalor.core.ex.Ex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BackupGlobal {
    public static final String SERVERCONFIG_FILE = "backup";

    public static BackupConfig getConfig() throws IOException, FileNotFoundException, Ex {

        return ServerConfigCont.read(SERVERCONFIG_FILE, BackupConfig.class);
    }
    
    /**
     * Se obtiene el directorio donde se tiene que almcenar el backup
     *
     * @return si el directorio no existe entoces se crea, si tiene problema de
     * permisos es lanzada una excepcion
     * @throws com.alsalor.core.ex.Ex
     * @throws java.io.IOException
     */
    public static String getBackupFolder() throws Ex, IOException {
        // The configured path always sits under the application folder. For example, a path of
        // "backups" becomes the app folder followed by "/backups".
        String backupFolder = ServerConfigCont.appFolder()
                .concat(File.separator + getConfig().getPath());
        createFolders(backupFolder);

        // Callers append bare file names such as "daily_x_data.sql", so the result must end with a
        // separator.
        backupFolder = (backupFolder.endsWith(File.separator)) ? backupFolder : backupFolder + File.separator;
        return backupFolder;
    }
    /**
     * Se crea una carpeta
     * @param folder
     * @throws Ex 
     */
    public static void createFolders(String folder) throws Ex {
        File file = new File(folder);
        if (!file.exists()) {
            file.mkdirs();
        }
        // File.canWrite returns false for a path that does not exist, so this check also reports a
        // folder that mkdirs could not create.
        if (!file.canWrite()) {
            throw new Ex("El directorio especificado para guardar el backup no tiene los permisos suficientes.");
        }
    }
}
