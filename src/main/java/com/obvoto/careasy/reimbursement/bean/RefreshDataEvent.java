/*
 * Empty type with no fields or methods; only its type carries meaning.
 */
package com.obvoto.careasy.reimbursement.bean;

public class RefreshDataEvent {
}
