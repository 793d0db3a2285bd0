/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.obvoto.careasy.officialreceptions.beans;

public class VisitUnitBean {

}
