package com.obvoto.careasy.earlywarning.gongwuplatform.bean;

/**
 * The EventBus event that carries the unit chosen on the unit picker back to the page that opened it.
 */
public class BusinessBeanEvent<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
