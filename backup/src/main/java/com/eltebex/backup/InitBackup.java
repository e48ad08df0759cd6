/*
 * Runs one-time setup for the backup module. It checks for the database server config, loads the
 * backup config with BackupConfig.DEFAULT as the fallback, and creates and starts the BACKUP
 * schedule when none is stored yet. A static flag turns later calls into no-ops.
 */
package com.eltebex.backup;

import com.alsalor.core.CoreGlobal;
import com.alsalor.core.config.ServerConfigCont;
import com.eltebex.timers.ScheduleManagment;
import com.eltebex.timers.cont.ScheduleEntityCont;
import com.eltebex.timers.entities.ScheduleEntity;

import javax.servlet.ServletContextEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitBackup {

    private static final Logger logger = LoggerFactory.getLogger(InitBackup.class.getName());

    /**
     * Set only after every step completes, so a call that throws leaves it false and the next call
     * repeats the setup.
     */
    private static boolean initialized = false;

    public static void init(ServletContextEvent sce) throws Exception {
        if (!initialized) {
            ScheduleEntityCont scheduleCont = CoreGlobal.injectEJB(ScheduleEntityCont.class);
            // A missing database config is only logged, and setup continues.
            if (!ServerConfigCont.exist("database")) {
                logger.error("La libreria backup necesita del archivo database del serverconfig");
            }

            BackupConfig config = ServerConfigCont.readOrSave(BackupGlobal.SERVERCONFIG_FILE, BackupConfig.class, BackupConfig.DEFAULT);

            ScheduleEntity scheduleBackup = scheduleCont.findByName(TimerBackup.NAME_BACKUP);
            if (scheduleBackup == null) {
                scheduleBackup = TimerBackup.genDefaultScheduleEntity();
                scheduleCont.nativePersist(scheduleBackup);
                ScheduleManagment scheduleManagment = CoreGlobal.injectEJB(ScheduleManagment.class);
                scheduleManagment.start(scheduleBackup);
            }
            initialized = true;
        }
    }

}
