/*
 * A content row holding three strings fixed at construction, with isHeader returning false so it
 * is told apart from HeaderItem.
 */
package com.syvoto.jawaban.com.tempData;

public class ListItem implements InterfaceItem {
 
    public final String pasal;
    public final String ayat;
    public final String isi;
 
    public ListItem(String pasal, String ayat, String isi) {
        this.pasal = pasal;
        this.ayat = ayat;
        this.isi = isi;
    }
 
    @Override
    public boolean isHeader() {
        return false;
    }
}
