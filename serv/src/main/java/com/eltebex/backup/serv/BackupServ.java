package com.eltebex.backup.serv;

import com.alsalor.core.extras.FileAttributes;
import com.alsalor.core.extras.ResponseParser;
import com.alsalor.core.serv.GenericServ;
import com.alsalor.jconf.JConfUtils;
import com.eltebex.backup.BackupManagement;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.ejb.LocalBean;
import javax.enterprise.context.RequestScoped;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Servicio REST para listar y ejecutar backups
 */
@RequestScoped
@LocalBean
@Path("backup")
public class BackupServ extends GenericServ {    

    /**
     * Lista de archivos de backup
     *
     * @param jconf jconf Parameter
     * @return Json de archivos de backup
     * @throws java.lang.IllegalAccessException Error en parseamiento a codigo
     * json
     * @throws java.lang.IllegalArgumentException Error en parseamiento a codigo
     * json
     * @throws java.lang.reflect.InvocationTargetException Error en
     * parseamiento a codigo json
     * @throws java.lang.Exception Error en parseamiento a codigo json
     */
    @GET
    @Path("files")
    @Produces(MediaType.APPLICATION_JSON)
    public String get(@QueryParam("jconf") String jconf) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, Exception {
        List<FileAttributes> listFile = BackupManagement.listFile();
        // jconf goes to JConfUtils.gen unchanged. JAX-RS passes null when the query parameter is
        // omitted, so gen must accept a null configuration.
        return JConfUtils.gen(listFile, jconf);
    }
    
    /**
     * Ejecuta el backup y devuelve su status de salida
     */
    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response execute() throws Exception {
        // Every PUT calls run() again, and nothing here blocks concurrent requests.
        Process process = BackupManagement.run();
        // exitValue() throws IllegalThreadStateException while the process is still running, so
        // this line relies on run() handing back a process that has already ended.
        return ResponseParser.genOk("Se ejecut\u00f3 el backup y finalizo con status: "+process.exitValue());
    }
   
}
