/*
 * Declares an empty class with no fields or methods, so it holds no state.
 */
package com.valvito.sm.model;

public class ConversationBean {
}
