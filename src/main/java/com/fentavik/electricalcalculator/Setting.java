package com.fentavik.electricalcalculator;

/**
 * Настройки параметров расчёта
 */
public class Setting {

    //--- Тип электрической цепи
    public int TypeElectricalCircuit;
    /**
     * Установить тип электрической цепи
     * @param typeElectricalCircuit (0-постоянный ток, 1-однофазная цель переменного тока, 2-трёхфазная цель переменного тока)
     */
    public void setTypeElectricalCircuit( int typeElectricalCircuit ){
        this.TypeElectricalCircuit = typeElectricalCircuit;
        // Each setter stores the value first and then notifies the listener, so the listener reads
        // the new value.
        if (nullCallBackVAW != null) nullCallBackVAW.onCall();
    }
    /**
     * Получить тип электрической цепи
     * @return (0-постоянный ток, 1-однофазная цель переменного тока, 2-трёхфазная цель переменного тока)
     */
    public int getTypeElectricalCircuit(){
        return this.TypeElectricalCircuit;
    }

    //--- Тип единицы измерения мощности
    public int TypeWkW = 1;                        //< По умолчанию - только Вт
    /**
     * Тип единицы измерения мощности
     * @param typeWkW (0-переключение Вт/кВт, 1-только Вт, 2-только кВт)
     */
    public void setTypeWkW( int typeWkW ){
        this.TypeWkW = typeWkW;
        if (nullCallBackVAW != null) nullCallBackVAW.onCall();
    }
    /**
     * Получить тип единицы измерения мощности
     * @return (0-переключение Вт/кВт, 1-только Вт, 2-только кВт)
     */
    public int getTypeWkW(){
        return this.TypeWkW;
    }

    //--- Реактивная составляющая
    public float ReactiveComponent = 0.8f;
    /**
     * No range check is made. The settings screen shows this as the power factor, default 0.8.
     */
    public void setReactiveComponent(float reactiveComponent){
        this.ReactiveComponent = reactiveComponent;
        if (nullCallBackVAW != null) nullCallBackVAW.onCall();
    }
    public float getReactiveComponent(){
        return this.ReactiveComponent;
    }


    /**
     * Optional listener for setting changes. When null, the setters only store the value.
     */
    public LibInterfaces.NullCallBack nullCallBackVAW;
}
