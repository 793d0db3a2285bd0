package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager;

import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the order being filled in for each kind of personal trip (keyed by the apply type, e.g.
 * "AIRPORTPICKUPUSECAR"), so that the pickers and search screens of a trip share one order. A
 * new order starts with the signed-in user as its passenger.
 */
public class OnlineOrderManager {

    /** Told about changes of an order; kept by {@link OnlineOrderBean}. */
    public interface OrderListener {
    }

    private static final OnlineOrderManager INSTANCE = new OnlineOrderManager();

    private final Map<String, OnlineOrderBean> orders = new HashMap<>();
    private OnlineOrderUser orderUser;

    public static OnlineOrderManager getInstance() {
        return INSTANCE;
    }

    /** The order of the given type, created on first use. */
    public synchronized OnlineOrderBean getOrder(String type) {
        OnlineOrderBean order = orders.get(type);
        if (order == null) {
            order = new OnlineOrderBean(orderUser, "", type);
            orders.put(type, order);
        }
        return order;
    }

    public OnlineOrderBean getOrderBean(String type) {
        return getOrder(type);
    }

    /** Sets the default passenger (the signed-in user) of every order. */
    public synchronized void setOrderUser(OnlineOrderUser user) {
        orderUser = user;
        for (OnlineOrderBean order : orders.values()) {
            order.setDefaultPassengerBean(user);
            order.setPassengerBean(user);
        }
    }
}
