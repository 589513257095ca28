/*
 * A list entry for a section heading that holds only a title and always reports isHeader as true.
 */
package com.syvoto.jawaban.com.tempData;

public class HeaderItem implements InterfaceItem {
 
    public final String Title;
 
    public HeaderItem(String Title) {
        this.Title = Title;
    }
 
    @Override
    public boolean isHeader() {
        return true;
    }
}
