/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.valvito.sm.model;

public class SearchParamPOJO {

}
