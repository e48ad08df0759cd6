/*
 * Starts the backup library when the web application starts, passing it the servlet context event;
 * any failure of that start is rethrown unchecked.
 */
package com.eltebex.backup.serv;

import com.eltebex.backup.InitBackup;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

/**
 * Inicia la libreria de backup al arrancar la aplicacion web.
 */
@WebListener
public class BackupListener implements ServletContextListener {

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        try {
            InitBackup.init(sce);
        } catch (Exception e) {
            // contextInitialized cannot declare checked exceptions, so they are wrapped and reach
            // the container instead of being lost.
            throw new IllegalStateException(e);
        }
    }
}
