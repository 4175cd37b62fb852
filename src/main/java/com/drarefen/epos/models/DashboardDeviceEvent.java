/*
 * Deprecated subclass of HistoryExecution that adds no members.
 */
package com.drarefen.epos.models;

@Deprecated
public class DashboardDeviceEvent extends HistoryExecution {
}
