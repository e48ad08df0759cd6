// Stand-in for the com.eltebex.timers library, which no registry serves.
package com.eltebex.timers.cont;

import com.eltebex.timers.entities.ScheduleEntity;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.LocalBean;
import javax.ejb.Singleton;

/**
 * Guarda los horarios en memoria, por nombre.
 */
@Singleton
@LocalBean
public class ScheduleEntityCont {

    private final Map<String, ScheduleEntity> schedules = new HashMap<>();

    /**
     * @return el horario con ese nombre, o null si no hay
     */
    public ScheduleEntity findByName(String name) {
        return schedules.get(name);
    }

    public void nativePersist(ScheduleEntity scheduleEntity) {
        schedules.put(scheduleEntity.getName(), scheduleEntity);
    }
}
