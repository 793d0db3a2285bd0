/*
 * Carries no fields, so only its type can convey anything to whoever receives it.
 */
package com.obvoto.careasy.personaltravel.personapply.bean;

public class ClearEvent {
}
