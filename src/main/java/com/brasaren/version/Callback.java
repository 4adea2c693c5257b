/*
 * Defines a single no-argument hook; UpdateAppUtil passes one to ConfirmDialog to start the
 * download.
 */
package com.brasaren.version;

public interface  Callback {
    void callback();
}
