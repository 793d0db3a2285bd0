/*
 * Empty marker event posted after a join application is approved successfully.
 */
package com.obvoto.careasy.baselib.base.addcompany;

public class AddToCompanyRefreshEvent {
}
