/*
 * Declares no fields or methods, so each instance carries no state.
 */
package com.ps.inloco.apiClient;

public class Event {
}
