/*
 * Abstract factory; subclasses decide which EPOSRequestManager getRequestManager returns.
 */
package com.drarefen.epos.requests;

public abstract class EPOSRequestManagerFactory {

    abstract public EPOSRequestManager getRequestManager();
}
