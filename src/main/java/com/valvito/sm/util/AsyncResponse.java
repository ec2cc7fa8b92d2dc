package com.valvito.sm.util;

/**
 * Receives the result of a background task.
 */
public interface AsyncResponse {
}
