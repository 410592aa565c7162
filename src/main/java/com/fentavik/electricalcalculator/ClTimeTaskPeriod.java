package com.fentavik.electricalcalculator;

import android.os.Handler;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Repeating variant: first tick after delay ms, then every period ms, each posted to the creating
 * thread. Nothing shown here stops it.
 */
public class ClTimeTaskPeriod extends TimerTask {
	
	final Handler uiHandler = new Handler();
	// Таймер
    private Timer timer;
    private RunTime rt;

    // Интерфейс Изменение времени, событие изменяет время  {21:21:21} -> {21:21:22}
    public interface RunTime {
        void runChange(Date hours);
    }

    // Установка времени и события
    // Параметры
    // 1. rt - событие срабатывание
    // 2. delay - через сколько милисекунд обновлять
    // 3. period - период повторения
    ClTimeTaskPeriod(RunTime rt, long delay, long period) {
        this.rt = rt; // Сохранение события
        // Создание класса таймера
        timer = new Timer();

        // Настройка таймера
        // 1. Вызываемая задача
        // 2. Через какой интервал  начать действие
        timer.schedule(this, delay, period);
    }

    // Установка события при изменении
    public void setRunTime(RunTime rt) {
        this.rt = rt;
    }


    /**
     * The task to run should be specified in the implementation of the
     * {@code run()} method.
     */
    // Общий метод для тика
    @Override
    public void run() {
        // Изменение времени
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // rt may have been replaced or cleared through setRunTime between ticks.
                if (rt != null) {
                    rt.runChange(new Date()); // Изменение времени
                }
            }
        });
    }

    // Возвращает переопределенный объект
    public static ClTimeTaskPeriod getTimer(RunTime rt, long delay, long period) {
        return new ClTimeTaskPeriod(rt, delay, period);
    }
}
