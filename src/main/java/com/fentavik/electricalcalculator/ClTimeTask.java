package com.fentavik.electricalcalculator;

import android.os.Handler;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One-shot task: the callback fires once, delay ms after construction, on the thread that created
 * the object. Each instance starts its own Timer and cancels it on that tick.
 */
public class ClTimeTask extends TimerTask {
	
	/**
	 * Bound to the creating thread's Looper, so this object must be built on a thread that has
	 * one, such as the UI thread.
	 */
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
    ClTimeTask(RunTime rt, int delay) {
        this.rt = rt; // Сохранение события
        // Создание класса таймера
        timer = new Timer();

        // Настройка таймер
        // 1. Вызываемая задача
        // 2. Через какой интервал  начать действие
        timer.schedule(this, delay);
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
        // One tick only: the Timer and its thread are released.
        timer.cancel();
        // Изменение времени
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // rt may have been replaced or cleared through setRunTime before the tick.
                if (rt != null) {
                    rt.runChange(new Date()); // Изменение времени
                }
            }
        });
    }

    // Возвращает переопределенный объект
    public static ClTimeTask getTimer(RunTime rt, int delay) {
        return new ClTimeTask(rt, delay);
    }
}
