package com.obvoto.careasy.organaffairs.observer;

/**
 * Observer.是需要接收事件的类
 *
 */
public interface Observer {
}
