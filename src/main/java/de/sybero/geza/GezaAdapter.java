/*
 * Feeds a list view from an array of GezaListObject, building one row per entry from geza_listview
 * with the file name, the type plus a marker and the bitmap. Count, items and rows all come from
 * the array passed to the three-argument constructor, which also supplies the context used for
 * inflating. With the two-argument constructor gezalist stays null.
 */
package de.sybero.geza;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class GezaAdapter extends ArrayAdapter {

    private GezaListObject[] gezalist;
    private Context context;

    public GezaAdapter(Context context, int textViewResId) {
        super(context, textViewResId);
    }

    public GezaAdapter(Context context, int textViewResourceId, GezaListObject[] objects) {
        super(context, textViewResourceId, objects);
        this.gezalist = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return gezalist.length;
    }

    @Override
    public Object getItem(int position) {
        return gezalist[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the array position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View row = inflater.inflate(R.layout.geza_listview,null);
        ImageView imageView = row.findViewById(R.id.image_view);

        // == compares String references, not contents: the marker is two spaces only when
        // geza_verz is the very same object as MainActivity.geza_verzeichnis. Otherwise a type "X"
        // is shown as "X °".
        String extlabel = gezalist[position].geza_verz == MainActivity.geza_verzeichnis ? "  " : " °";
        TextView textView = row.findViewById(R.id.text_view);
        textView.setText(gezalist[position].geza_filename);

        TextView typeView = row.findViewById(R.id.type_view);
        typeView.setText(gezalist[position].geza_type + extlabel);

        imageView.setImageBitmap(gezalist[position].geza_image);

        return row;
    }
}
