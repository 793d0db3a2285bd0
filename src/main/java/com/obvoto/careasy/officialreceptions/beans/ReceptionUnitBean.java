/*
 * Empty class with no fields or methods, so its instances carry only their type.
 */
package com.obvoto.careasy.officialreceptions.beans;

public class ReceptionUnitBean {
}
