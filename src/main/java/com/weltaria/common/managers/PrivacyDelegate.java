package com.weltaria.common.managers;

/**
 * Receives the result of a privacy step: 1 agreed, 0 quit, 11 no consent due, -1 inside the
 * frequency window, 12 start confirmed, 13 no confirm page.
 */
public interface PrivacyDelegate {
    void onComplete(int code, String msg);
}
