/*
 * Lets a mixed list tell heading rows from content rows through isHeader.
 */
package com.syvoto.jawaban.com.tempData;

public interface InterfaceItem {
 
    public boolean isHeader();
 
}
