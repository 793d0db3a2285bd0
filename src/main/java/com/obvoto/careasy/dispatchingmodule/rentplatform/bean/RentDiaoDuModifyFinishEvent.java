/*
 * Declares an empty serializable type that carries no data; only its type tells it apart.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.bean;

import java.io.Serializable;

public class RentDiaoDuModifyFinishEvent implements Serializable {
}
