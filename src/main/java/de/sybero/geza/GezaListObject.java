/*
 * Plain record for one list entry: file name, folder, type label and preview bitmap, read by
 * GezaAdapter.
 */
package de.sybero.geza;

import android.graphics.Bitmap;

class GezaListObject {

    public String geza_filename;
    public String geza_verz;
    public String geza_type;
    public Bitmap geza_image;

}
