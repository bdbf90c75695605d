/*
 * Minimal privacy query: whether the user has agreed.
 */
package com.weltaria.common.managers;

public interface PrivacyManager {
    boolean isAgreePrivacy();
}
