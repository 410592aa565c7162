/*
 * Application-wide state holder. One field per calculator screen keeps that screen's values
 * between activity instances, and setting holds user settings. onCreate installs a single callback
 * on setting. That callback forwards a settings event to the callbacks of vap, rc, pc, Ccsc and
 * ccpl, each only if a screen has registered one; ca, fm and im are not forwarded to.
 */
package com.fentavik.electricalcalculator;

import android.app.Activity;
import android.app.Application;

public class AppClass extends Application {

    /**
     * These objects live as long as the application process, so entered values survive closing and
     * reopening a screen.
     */
    public A01VAP vap = new A01VAP();
    public A02RC rc = new A02RC();
    public A03PC pc = new A03PC();
    public F01CA ca = new F01CA();
    public F02FM fm = new F02FM();
    public F03IM im = new F03IM();
    public A04CCSC Ccsc = new A04CCSC();  // Ток - сечение проводника
    public A05CCPL ccpl = new A05CCPL();  // Напряжение - Длина - сечение проводника

    // Настройки
    public Setting setting = new Setting();

    @Override
    public void onCreate() {
        super.onCreate();

        // Для обработки настроек VAW
        if (setting.nullCallBackVAW == null) {
            // Installed only when none is present, leaving an existing callback in place.
            setting.nullCallBackVAW = new LibInterfaces.NullCallBack() {
                @Override
                public void onCall() {
                    // Если существует функция обратного вызова для обработки события выбора настроек VAW:
                    if (vap.nullCallBackVAW != null) {
                        vap.nullCallBackVAW.onCall();
                    }

                    if (rc.nullCallBackVAW != null) {
                        rc.nullCallBackVAW.onCall();
                    }

                    if (pc.nullCallBackVAW != null) {
                        pc.nullCallBackVAW.onCall();
                    }

                    if (Ccsc.nullCallBackVAW != null) {
                        Ccsc.nullCallBackVAW.onCall();
                    }

                    if (ccpl.nullCallBackVAW != null) {
                        ccpl.nullCallBackVAW.onCall();
                    }
                }
            };
        }

    }


    // Вызов из любого места программы ток-сечение
    public void GotoCCSC(Activity a, float current)
    {
        // The current is stored before launching, so it is already in Ccsc when
        // LibIntents.GotoCCSC opens the next screen.
        Ccsc.Current = current;
        LibIntents.GotoCCSC(a);
    }


    // Получение строкового ресурса
    public String getResString(int id) {
        return libResources.getResString(this.getBaseContext(), id);
    }



}
