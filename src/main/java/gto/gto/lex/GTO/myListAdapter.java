/*
 * Shows stored records in a list, each row holding its date, its result followed by its measure,
 * and a delete icon. The list comes from setArrayMyData, which must be called before the adapter
 * is used because getCount and getItemId read it directly. Tapping the icon deletes the record
 * through DBConnector by its ID, drops it from the in-memory list and refreshes the view.
 */
package gto.gto.lex.GTO;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class myListAdapter extends BaseAdapter{
    private ArrayList<MyData> arrayMyData;
    private LayoutInflater mLayoutInflater;
    DBConnector dataBase;

    public myListAdapter(Context ctx){
        mLayoutInflater = LayoutInflater.from(ctx);
        dataBase = new DBConnector(ctx);
    }

    public void setArrayMyData(ArrayList<MyData> arrayMyData) {
        this.arrayMyData = arrayMyData;
    }

    @Override
    public int getCount() {
        return arrayMyData.size();
    }

    /**
     * Returns no item object; callers get the record's ID through getItemId instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return arrayMyData.get(position).getID();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView==null){
            // Inflates a row only when no recycled view is offered; recycled rows are rebound
            // below.
            convertView=mLayoutInflater.inflate(R.layout.itemdb, null);
        }

        TextView vResult = (TextView) convertView.findViewById(R.id.Result);
        TextView vDate = (TextView) convertView.findViewById(R.id.Date);


        final MyData md = arrayMyData.get(position);
        vDate.setText(md.getDate());
        vResult.setText(md.getResult()+" "+md.getMeasure());

        ImageView iVDelete = (ImageView) convertView.findViewById(R.id.ivImg);
        // The position is captured when the row is bound. After a removal, notifyDataSetChanged
        // rebinds the remaining rows so their listeners get the shifted positions: deleting
        // position 1 of three moves the old position 2 to 1.
        iVDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataBase.delete(md.getID());
                arrayMyData.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
