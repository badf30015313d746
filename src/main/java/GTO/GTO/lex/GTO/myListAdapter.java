/*
 * Supplies list rows for a set of stored exercise records. Each row shows the date and the result
 * followed by its unit, with a delete icon. Tapping the icon deletes the record by id through the
 * database connector, removes it from the backing list and refreshes the list. setArrayMyData must
 * be called before the list asks for a count, because the backing list starts as null.
 */
package GTO.GTO.lex.GTO;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gto.gto.lex.GTO.R;

import java.util.ArrayList;

public class myListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private ArrayList<MyData> arrayMyData;
    DBConnector dataBase;

    public myListAdapter(Context ctx) {
        //На вход конструктора передаем контекст
        mLayoutInflater = LayoutInflater.from(ctx);
        dataBase = new DBConnector(ctx);
    }

    public void setArrayMyData(ArrayList<MyData> objects) {
        this.arrayMyData = objects;
    }

    @Override
    public int getCount() {
        return arrayMyData.size(); //возвращаем количество элементов
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; rows read their records straight from the backing list
        // by position.
        return null;
    }

    // id по позиции
    @Override
    public long getItemId(int i) {
        return arrayMyData.get(i).getID();
    }

    // пункт списка
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // используем созданные, но не используемые view

        if (view == null) {

            // Inflated with a null parent, so the layout parameters of the row's root element are
            // not applied.
            view = mLayoutInflater.inflate(R.layout.fragment_calculate, null);
        }
        TextView vResult = (TextView) view.findViewById(com.example.lex.dom.R.id.Result);
        TextView vDate = (TextView) view.findViewById(com.example.lex.dom.R.id.Date);
        // md is captured by the listener, so a tap deletes the record this row was last bound to.
        final MyData md = arrayMyData.get(position);
        vDate.setText(md.getDate());
        vResult.setText(md.getResult()+" "+md.getMeasure());
        ImageView iVDelete = (ImageView) view.findViewById(com.example.lex.dom.R.id.ivImg);
        iVDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataBase.delete(md.getID());
                // Removes by the position captured when the row was bound, then
                // notifyDataSetChanged makes the list rebind its rows.
                arrayMyData.remove(position);
                notifyDataSetChanged();
            }
        });

        return view;
    }

}
