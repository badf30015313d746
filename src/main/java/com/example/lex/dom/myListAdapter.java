/*
 * Binds rows of MyData to the itemdb layout for a list. Tapping a row's trash icon deletes that
 * row from both the database and the list. setArrayMyData must be called before the list asks for
 * its count, since getCount reads the list directly. Item ids come from each record's database ID,
 * while getItem returns null.
 */
package com.example.lex.dom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
Класс myListAdapter заполняет список событий из Базы данных
 */
public class myListAdapter extends BaseAdapter {

    private ArrayList<MyData> arrayMyData;
    private LayoutInflater mLayoutInflater;
    DBConnector dataBase;

    public myListAdapter(Context ctx) {
        mLayoutInflater = LayoutInflater.from(ctx);
        dataBase = new DBConnector(ctx);
    }

    //получаем данные
    public void setArrayMyData( ArrayList<MyData> arrayMyData ) {
        this.arrayMyData = arrayMyData;
    }

    @Override
    public int getCount() {
        return arrayMyData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return arrayMyData.get(position).getID();
    }
    //настройка вывода стромчек из бд
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflates only when the list has no recycled view to reuse; otherwise the old view is
            // refilled.
            convertView = mLayoutInflater.inflate(R.layout.itemdb, null);
        }
        TextView vResult = (TextView) convertView.findViewById(R.id.Result);
        TextView vDate = (TextView) convertView.findViewById(R.id.Date);

        final MyData md = arrayMyData.get(position);

        vDate.setText(md.getDate());
        vResult.setText(md.getResult() + " " + md.getMeasure());

        ImageView iVDelete = (ImageView) convertView.findViewById(R.id.ivImg);

        //при нажатии на изображение корзинки - осуществляется удаление
        /*
        * предварительно после вывода из списка удаленные данные вернуть нельзя,
         * после удаления происходит оповещение - и повторный вывод
        * */
        iVDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes by database ID, then removes the same entry by position and notifies the
                // list. The list then rebinds its rows along with their captured positions and
                // records.
                dataBase.delete(md.getID());
                arrayMyData.remove( position);
                myListAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
