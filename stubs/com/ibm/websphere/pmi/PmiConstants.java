/*
 * Stand-in for WebSphere's com.ibm.websphere.pmi.PmiConstants, used by cm_websphere_time (which implements
 * it). An interface, as the caller needs; the caller refers to none of its constants, so it has none.
 */
package com.ibm.websphere.pmi;

public interface PmiConstants {
}
