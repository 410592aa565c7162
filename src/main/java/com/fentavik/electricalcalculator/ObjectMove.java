/*
 * Turns touch drags on a DrawValueLineClassEC01 into an inertial scroll of its value. actionDown
 * clears state, actionMove keeps the last four positions, and actionUp turns their spread into a
 * speed. A periodic ClTimeTaskPeriod callback then shifts the line's value by a tenth of that
 * speed on each tick, shrinking the speed in constant steps until it is small or the next value
 * would not stay above the line's minimum. onSetStop is told when such a movement ends.
 */
package com.fentavik.electricalcalculator;

import java.util.Date;

public class ObjectMove {

    double value_1 = 0;
    double value_2 = 0;
    double value_3 = 0;
    double value_4 = 0;
    double value14 = 0;
    private ClTimeTaskPeriod timerMove;
    double deltaMove = 0;
    double old_deltaMove = 0;
    /**
     * The decay applied on each tick, equal to one three-hundredth of the speed at release.
     */
    double deltaInc = 0;
    boolean isAutoMove = false;
    boolean isMoves = false;
    int valueOfDivision = 0;

    public boolean getMoves() {
        return isMoves;
    }

    ObjectMove(final DrawValueLineClassEC01 drawLine) {

        timerMove = ClTimeTaskPeriod.getTimer(new ClTimeTaskPeriod.RunTime() {
            @Override
            public void runChange(Date date) {

                if (isAutoMove & (deltaMove != 0)) {

                    Double valDouble = (double) (-(drawLine.getValue()));
                    // The line value is negated here. Movement continues only while the new
                    // position stays above getMin, otherwise setStop ends it.
                    if (-(valDouble + deltaMove / 10) > drawLine.getMin()) {
                        // Because the value is negated twice, the new value is the old value minus
                        // deltaMove/10: a value of 100 with deltaMove 20 becomes 98.
                        drawLine.setValueUnLock((float) -(valDouble + deltaMove / 10));
                        if (deltaMove < 0)
                            deltaMove = deltaMove + deltaInc;
                        if (deltaMove > 0)
                            deltaMove = deltaMove - deltaInc;

                        // Stops once the speed falls below 15 decay steps, which is one twentieth
                        // of the release speed; this happens after about 285 ticks.
                        if ((deltaMove > -deltaInc * 15) & (deltaMove < deltaInc * 15)) {
                            deltaMove = 0;
                            isAutoMove = false;
                        }
                        isMoves = true;
                    } else
                        setStop();
                }
            }
        }, 2000, 10);
    }

    /**
     * Calls the listener only while a movement is under way, so one movement reports at most one
     * stop.
     */
    private void setStop() {
        if (isMoves)
            if (onSetStop != null)
                onSetStop.onStop();
        isMoves = false;
    }

    public void setValueOfDivision(int valOfDiv) {
        valueOfDivision = valOfDiv;
    }

    /**
     * Unlike actionDown, this also clears the stored speed, so a later very fast release starts
     * from zero speed.
     */
    public void stopAutoMove() {

        isMoves = false;
        isAutoMove = false;
        value_1 = 0;
        value_2 = 0;
        value_3 = 0;
        value_4 = 0;
        deltaMove = 0;
        old_deltaMove = 0;
        deltaInc = 0;
    }

    /**
     * Leaves old_deltaMove in place, because a very fast release reuses it.
     */
    public void actionDown() {

        isMoves = false;
        isAutoMove = false;
        value14 = 0;
        value_1 = 0;
        value_2 = 0;
        value_3 = 0;
        value_4 = 0;
    }

    public void actionMove(double value) {

        // The first move of a touch fills the history, so that only real steps add up.
        if (!isMoves) value_1 = value_2 = value_3 = value_4 = value;
        isMoves = true;

        value_1 = value_2;
        value_2 = value_3;
        value_3 = value_4;
        value_4 = value;

        // the last three steps
        value14 = (value_1 - value_2) + (value_2 - value_3) + (value_3 - value_4);

        // The sum above telescopes to value_1 - value_4, the oldest sample minus the newest:
        // positions 10, 12, 15, 19 give -9. A new move also cancels any inertial scroll that is
        // still running.
        isAutoMove = false;
    }

    public void actionUp() {

        // The thresholds scale with the division exponent: valueOfDivision 0 gives limits of 1 and
        // 50, and valueOfDivision -1 gives 0.1 and 5.
        double valDecDelta = Math.pow(10, valueOfDivision);

        if (Math.abs(value14) < 1 * valDecDelta) {
            isAutoMove = false;
            deltaMove = 0;
            deltaInc = 0;
            old_deltaMove = 0;
        } else if (Math.abs(value14) > 50 * valDecDelta) {

            // A spread above the upper limit does not use its own size; instead, the previous
            // release's speed is multiplied by the sign of this drag.
            float sign = (float) ((value14 < 0) ? -1 : 1);

            isAutoMove = true;
            isAutoMove = false;
            deltaMove = sign * (old_deltaMove);
            old_deltaMove = deltaMove;
            deltaInc = Math.abs(deltaMove / 300);

            value_1 = 0;
            value_2 = 0;
            value_3 = 0;
            value_4 = 0;

        } else {
            isAutoMove = true;
            // Otherwise the spread itself becomes the speed: a spread of -9 gives deltaMove -9 and
            // a decay of 0.03 per tick.
            deltaMove = value14 * 1;
            old_deltaMove = deltaMove;
            deltaInc = Math.abs(deltaMove / 300);

            value_1 = 0;
            value_2 = 0;
            value_3 = 0;
            value_4 = 0;
        }
    }

    public OnSetStop onSetStop;

    interface OnSetStop {
        void onStop();
    }
}
