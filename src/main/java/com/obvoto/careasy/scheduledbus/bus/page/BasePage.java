package com.obvoto.careasy.scheduledbus.bus.page;

/**
 * Description  页面基类
 */
public abstract class BasePage {
}
