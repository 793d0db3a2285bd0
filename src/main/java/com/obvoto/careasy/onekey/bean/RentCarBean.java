package com.obvoto.careasy.onekey.bean;

/**
 * A car of the rent company's professional car list (professionCarList): the same fields as a
 * one-key trip car.
 */
public class RentCarBean extends CarBean {
}
