// Stand-in for the com.eltebex.timers library, which no registry serves.
package com.eltebex.timers;

import com.alsalor.core.CoreGlobal;
import com.eltebex.timers.cont.GenericScheduler;
import com.eltebex.timers.entities.ScheduleEntity;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class ScheduleManagment {

    /**
     * El bean de la clase del horario crea su timer.
     */
    public void start(ScheduleEntity scheduleEntity) throws ClassNotFoundException {
        Class<?> cls = Class.forName(scheduleEntity.getClassName());
        ((GenericScheduler) CoreGlobal.injectEJB(cls)).createTimer(scheduleEntity);
    }
}
