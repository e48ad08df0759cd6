// Stand-in for the com.eltebex.timers library, which no registry serves.
package com.eltebex.timers.cont;

import com.eltebex.timers.entities.ScheduleEntity;

import javax.annotation.Resource;
import javax.ejb.ScheduleExpression;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerConfig;
import javax.ejb.TimerService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base de los beans que ejecutan un horario con su propio TimerService.
 */
public abstract class GenericScheduler {

    private static final Logger logger = LoggerFactory.getLogger(GenericScheduler.class.getName());

    @Resource
    private TimerService timerService;

    /**
     * Crea el timer de calendario del horario, con su nombre.
     */
    public Timer createTimer(ScheduleEntity schedule) {
        ScheduleExpression expression = new ScheduleExpression()
                .second(schedule.getSecond())
                .minute(schedule.getMinute())
                .hour(schedule.getHour())
                .dayOfMonth(schedule.getDayOfMonth())
                .month(schedule.getMonth())
                .dayOfWeek(schedule.getDayOfWeek())
                .year(schedule.getYear());
        return timerService.createCalendarTimer(expression, new TimerConfig(schedule.getName(), schedule.isPersistent()));
    }

    @Timeout
    public void timeout(Timer timer) {
        try {
            timeOut(timer);
        } catch (Exception e) {
            logger.error(e.toString(), e);
        }
    }

    public abstract void timeOut(Timer timer) throws Exception;
}
