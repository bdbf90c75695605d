/*
 * Supplies a value on demand; each AbstractActivity handler calls get once.
 */
package com.weltaria.common.act.v2.lifecycle;

public interface ResultCallback<T> {
    T get();
}
