/*
 * Declares an empty class: no fields, methods or behavior beyond those of Object.
 */
package com.valvito.sm.model;

public class ProfileResponseBean {

}
