/*
 * Stateless timer bean that supplies the default BACKUP schedule. On each timeout it runs the full
 * backup and prints the exit status of the data dump.
 */
package com.eltebex.backup;

import com.eltebex.timers.cont.GenericScheduler;
import com.eltebex.timers.entities.ScheduleEntity;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.Timer;

/**
 * Session Bean implementation class TimerBackup
 */
@Stateless
@LocalBean
public class TimerBackup extends GenericScheduler {

    public static final String NAME_BACKUP = "BACKUP";

    public static ScheduleEntity genDefaultScheduleEntity() {
        ScheduleEntity scheduleEntity = new ScheduleEntity();
        scheduleEntity.setAutostart(true);
        scheduleEntity.setDescription("Backups automáticos");
        // The stored class name points the scheduler at this bean.
        scheduleEntity.setClassName(TimerBackup.class.getName());
        scheduleEntity.setDayOfMonth("*");
        scheduleEntity.setDayOfWeek("*");
        // Every field is a wildcard except hour 3, minute 0 and second 0, so the schedule fires
        // every day at 03:00:00.
        scheduleEntity.setHour("3");
        scheduleEntity.setMinute("0");
        scheduleEntity.setMonth("*");
        scheduleEntity.setName(NAME_BACKUP);
        scheduleEntity.setPersistent(false);
        scheduleEntity.setSecond("0");
        scheduleEntity.setYear("*");
        return scheduleEntity;
    }

    @Override
    public void timeOut(Timer timer) throws Exception {
        Process p = BackupManagement.run();
        // exitValue() throws IllegalThreadStateException if the process has not ended yet.
        System.out.print("Backup process finished with status: " + p.exitValue());
    }

}
