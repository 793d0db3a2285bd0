/*
 * Empty Serializable type with no fields or methods; only its type carries meaning.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;

public class ReimbursementModifyStatusEvent implements Serializable{

}
