/*
 * Lifecycle contract for each manager: set up with initialize, reset with clear.
 */
package com.drarefen.epos.manager;

public interface EPOSManager {

    void initialize();
    void clear();

}
