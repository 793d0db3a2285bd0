/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.obvoto.careasy.custominfo.bean;

public class AddStrenchEvent {
}
