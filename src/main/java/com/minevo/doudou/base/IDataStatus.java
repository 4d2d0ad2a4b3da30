/*
 * Lets a screen hide its data status, or show a no-data or network-error status.
 */
package com.minevo.doudou.base;

/**
 * A screen that shows the state of its data over its content (see StatusLayout).
 */
public interface IDataStatus {
    void hideStatus();

    void showNoData();

    void showNetworkErr();
}
