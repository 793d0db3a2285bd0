/*
 * Declares an empty class whose instances carry no fields or behaviour.
 */
package com.obvoto.careasy.officialreceptions.beans;

public class UploadSuccessEvent {

}
