/*
 * Keeps one process-wide list of Observers in a static field; register adds an observer once and
 * unregister removes it.
 */
package com.obvoto.careasy.organaffairs.observer;

import java.util.ArrayList;
import java.util.List;

public class ObserverRegistry {

    private static List<Observer> observers=new ArrayList<>();
    /**
     * 注册 Observer
     */
    public static void  register(Observer observer){
        // Null is ignored, and contains compares with equals, so an equal observer is never added
        // twice.
        if (null != observer && !observers.contains(observer))
        {
            observers.add(observer);
        }
    }

    public static void unregister(Observer observer) {
        if (null != observer)
        {
            observers.remove(observer);
        }
    }

}
