/*
 * Declares an empty class; it has no fields or methods.
 */
package com.valvito.sm.services;

public class RegistrationValidation {
}
