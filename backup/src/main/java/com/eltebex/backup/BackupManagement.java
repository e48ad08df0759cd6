/*
 * Builds two pg_dump tasks from the database and backup server configs, one for the schema and one
 * for the data, and runs them under maintenance mode. It then rotates the dump files in the backup
 * folder. Each run writes daily_x_structure.sql and daily_x_data.sql, prunes the oldest files past
 * the configured count, and shifts every numbered daily_N file up by one. Finally it renames the
 * daily_x pair to daily_0. listFile reports what currently sits in that folder.
 */
package com.eltebex.backup;

import com.alsalor.core.CoreGlobal;
import com.alsalor.core.config.DataBaseConfig;
import com.alsalor.core.config.ServerConfigCont;
import com.alsalor.core.ex.Ex;
import com.alsalor.core.extras.FileAttributes;
import com.alsalor.core.task.Task;
import com.alsalor.core.task.TaskManagement;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ejecuta los backups de la base de datos mediante pg_dump.
 */
public class BackupManagement {

    private static final Logger logger = LoggerFactory.getLogger(BackupManagement.class.getName());

    /**
     * Esta funcion retornara la tarea configurada para ejecutar el pgdump
     *
     * @return
     * @throws java.io.IOException
     * @throws com.alsalor.core.ex.Ex
     * @throws java.lang.Exception
     */
    public static Task genTask(boolean onlySchema) throws IOException, Ex, Exception {
        //Control of config
        DataBaseConfig db = ServerConfigCont.readEx("database", DataBaseConfig.class);
        BackupConfig bc = ServerConfigCont.readEx(BackupGlobal.SERVERCONFIG_FILE, BackupConfig.class);

        String sufix = (onlySchema) ? "_structure" : "_data";
        // The dump is written under the fixed name daily_x, for example daily_x_structure.sql when
        // onlySchema is true. run() later renames the pair to daily_0.
        String path = BackupGlobal.getBackupFolder().concat("daily_x").concat(sufix).concat(".sql");
        Task task = new Task();
        task.setName("backup");
        task.setDescription("Tarea que se utiliza para la ejecución de los backups.");
        task.setLockMode(true);
        task.setCommand("pg_dump");
        // -Fp asks pg_dump for a plain SQL script, matching the .sql extension, and -f writes it
        // to the path above instead of stdout.
        task.addParameter("-Fp")
                .addParameter("-p")
                .addParameter(db.getPort())
                .addParameter("-h")
                .addParameter(db.getHost())
                .addParameter("-f")
                .addParameter(path)
                .addParameter("-U")
                .addParameter(db.getUser())
                .addParameter("-d")
                .addParameter(db.getName());

        // -s dumps only the schema definitions and -a only the table data, so the two tasks
        // together form one backup split over two files. -N excludes each configured schema from
        // the data dump only.
        if (onlySchema) {
            task.addParameter("-s");
        } else {
            task.addParameter("-a");
            if (bc.getExcludeSchemas() != null) {
                for (String excludeSchema : bc.getExcludeSchemas()) {
                    task.addParameter("-N").addParameter(excludeSchema);
                }
            }

        }

        // pg_dump reads the password from PGPASSWORD, so the task needs no prompt when it runs
        // unattended.
        task.putEnvironment("PGPASSWORD", db.getPass());
        return task;
    }

    /**
     * Returns the process of the data dump, because p is reassigned after the structure dump. Any
     * exception is logged and rethrown.
     */
    public static Process run() throws IOException, Exception {
        try {
            Task structureTask = genTask(true);
            Task dataTask = genTask(false);
            // Both tasks are generated before maintenance mode is switched on, and the finally
            // block switches it off even when a dump fails to start.
            CoreGlobal.setMaintenanceMode(true);
            Process p;
            try {
                p = TaskManagement.run(structureTask);
                p = TaskManagement.run(dataTask);
            } finally {
                CoreGlobal.setMaintenanceMode(false);
            }

            File folder = new File(BackupGlobal.getBackupFolder());
            BackupConfig config = BackupGlobal.getConfig();

            //Delete old files
            if (folder.isDirectory() && folder.list().length > config.getFileCantMax()) {
                // Negating the ascending comparison sorts newest first, and everything after twice
                // getFileCantMax is deleted, since each backup is a structure file plus a data
                // file. For example, with a max of 3 and 8 files, the 6 newest stay, the fresh
                // daily_x pair among them, and the 2 oldest go.
                Arrays.stream(folder.listFiles())
                        .sorted(new Comparator<File>() {
                            @Override
                            public int compare(File o1, File o2) {
                                int answer;
                                if (o1.lastModified() == o2.lastModified()) {
                                    answer = 0;
                                } else {
                                    if (o1.lastModified() > o2.lastModified()) {
                                        answer = 1;
                                    } else {
                                        answer = -1;
                                    }
                                }
                                return (-1) * answer;
                            }
                        })
                        .skip(config.getFileCantMax() * 2)
                        .forEach((f) -> {
                            f.delete();
                        });
            }

            //Se incrementa el indice de los backups existentes, del mas antiguo al mas nuevo
            File[] files = folder.listFiles();
            // This comparator negates a descending result, so the files end up oldest first.
            // Renaming in that order moves the highest index first, for example daily_2 to daily_3
            // before daily_1 to daily_2, so no rename targets a name that is still in use.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    int answer;
                    if (o1.lastModified() == o2.lastModified()) {
                        answer = 0;
                    } else {
                        if (o1.lastModified() < o2.lastModified()) {
                            answer = 1;
                        } else {
                            answer = -1;
                        }
                    }
                    return (-1) * answer;
                }
            });

            for (File file : files) {
                // The index is the text between daily_ and the last underscore. For
                // daily_2_data.sql it is 2, which becomes daily_3_data.sql. The daily_x files fail
                // the numeric check and are handled by the renames below.
                if (StringUtils.isNumeric(file.getName().substring(file.getName().indexOf("daily_") + 6, file.getName().lastIndexOf("_")))) {
                    int index = Integer.parseInt(file.getName().substring(file.getName().indexOf("daily_") + 6, file.getName().lastIndexOf("_")));
                    String end = file.getName().substring(file.getName().lastIndexOf("_") + 1);
                    String renamedFile = file.getParent().concat("/").concat(String.format("daily_%d_" + end, index + 1));
                    file.renameTo(new File(renamedFile));
                }
            }
            //Se renombran los archivos con el nombre correcto
            String renameStructure = "daily_0_structure.sql";
            String renameData = "daily_0_data.sql";

            // The fresh dumps become daily_0 only after every numbered file has moved up, which
            // frees that name.
            File file = new File(folder.getAbsolutePath().concat("/").concat("daily_x_structure.sql"));
            file.renameTo(new File(folder.getAbsolutePath().concat("/").concat(renameStructure)));

            File fileData = new File(folder.getAbsolutePath().concat("/").concat("daily_x_data.sql"));
            fileData.renameTo(new File(folder.getAbsolutePath().concat("/").concat(renameData)));

            return p;
        } catch (Exception e1) {
            logger.error(e1.toString(), e1);
            throw e1;
        }
    }

    /**
     * Returns one entry per item in the backup folder, in the order listFiles gives them, with its
     * name, its size in bytes and its creation time as yyyy-MM-dd HH:mm:ss.
     */
    public static List<FileAttributes> listFile() throws Ex, IOException {
        File folder = new File(BackupGlobal.getBackupFolder());
        File[] files = folder.listFiles();
        List<FileAttributes> fileAttributes = new LinkedList<>();
        //Fecha en la cual fue creada el archivo
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //Se recorren todos los archivos dentro del directorio
        for (File file : files) {
            //Se obtienen atributos de cada archivo
            BasicFileAttributes attr = Files.readAttributes(Paths.get(file.getAbsolutePath()), BasicFileAttributes.class);
            FileAttributes f = new FileAttributes();
            //Se obtiene el formato correcto de fecha 
            f.setCreationTime(sdf.format(new Date(attr.creationTime().toMillis())));
            //Obtener tamaño en bytes
            f.setSize(attr.size());
            //Obtener nombre del archivo
            f.setName(file.getName());
            fileAttributes.add(f);
        }
        return fileAttributes;
    }

}
