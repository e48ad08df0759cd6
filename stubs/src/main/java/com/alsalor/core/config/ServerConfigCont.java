// Stand-in for the com.alsalor core library, which no registry serves.
package com.alsalor.core.config;

import com.alsalor.core.ex.Ex;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Archivos de configuracion JSON en la carpeta serverconfig de la aplicacion.
 */
public class ServerConfigCont {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * @return la carpeta de la propiedad de sistema app.folder, o el directorio de trabajo
     */
    public static String appFolder() {
        return System.getProperty("app.folder", System.getProperty("user.dir"));
    }

    private static File file(String name) {
        return new File(appFolder() + File.separator + "serverconfig", name + ".json");
    }

    public static boolean exist(String name) {
        return file(name).isFile();
    }

    /**
     * @throws java.io.FileNotFoundException si el archivo no existe
     */
    public static <T> T read(String name, Class<T> cls) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file(name)), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, cls);
        }
    }

    /**
     * Como read, pero si el archivo no existe se lanza Ex con su nombre.
     */
    public static <T> T readEx(String name, Class<T> cls) throws Ex, IOException {
        if (!exist(name)) {
            throw new Ex("No existe el archivo de configuracion " + file(name));
        }
        return read(name, cls);
    }

    /**
     * Lee el archivo, o guarda def en su lugar si no existe y lo devuelve.
     */
    public static <T> T readOrSave(String name, Class<T> cls, T def) throws IOException {
        if (exist(name)) {
            return read(name, cls);
        }
        File file = file(name);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(def, writer);
        }
        return def;
    }
}
