/*
 * Declares a BaseDTO subtype that adds no fields or methods of its own.
 */
package com.valvito.sm.model;

public class ForgotPasswordDTO extends BaseDTO {
}
