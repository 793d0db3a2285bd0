/*
 * Carries a single int mark with a getter and setter, and it reads 0 until the setter is called.
 */
package com.obvoto.careasy.officialreceptions.beans;

public class MealReminderMarkEvent {
    private int mealReminderMark;

    public int getMealReminderMark() {
        return mealReminderMark;
    }

    public void setMealReminderMark(int mealReminderMark) {
        this.mealReminderMark = mealReminderMark;
    }
}
