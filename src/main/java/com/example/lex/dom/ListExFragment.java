/*
 * Lists an exercise's stored results newest first and, when a row is tapped, redraws the graph in
 * the third fragment held by the fragment manager. The result list comes from the database in date
 * order and is reversed for display. The click handler reloads the rows and plots up to five of
 * the newest, using the same time-or-number rule and day labels as GraphFragment. The database and
 * list adapter come from the Context constructor or, after recreation, from onAttach, before
 * onCreateView uses them.
 */
package com.example.lex.dom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

public class ListExFragment extends  Fragment {
    DBConnector db;
    ArrayList<MyData> exArr;
    Exercise exercise;
    myListAdapter mAdapter;
    ListView listEx;
    View v;

    public ListExFragment(Context ctx){
        db=new DBConnector(ctx);
        mAdapter=new myListAdapter(ctx);

    }

    /**
     * The system recreates the fragment through this constructor, and onAttach builds both then.
     */
    public ListExFragment(){
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Both objects are built together, so a null db means neither exists yet.
        if (db == null) {
            db = new DBConnector(ctx);
            mAdapter = new myListAdapter(ctx);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_list_ex, container, false);
        exercise=getArguments().getParcelable("exercise");
        listEx=(ListView)v.findViewById(R.id.listEx);

        exArr=db.selectExercise(exercise.name);
        // selectExercise returns rows oldest first, so reversing puts the newest result at the top
        // of the list.
        Collections.reverse(exArr);
        mAdapter.setArrayMyData(exArr);
        mAdapter.notifyDataSetChanged();
        listEx.setAdapter(mAdapter);
        // The tapped row is not read; any click redraws the graph from the database.
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onItemClick(AdapterView<?> parent, View container,
                                    int position, long id) {
                // Draws the five newest results at most, or fewer if the exercise has fewer rows.
                int NumRecords=5;
                FragmentManager manager=getFragmentManager();
                // A bool/select exercise has no graph tab, so there is nothing to redraw.
                if (manager.getFragments().size() < 3) return;
                // Assumes the fragment at index 2 is the graph fragment and already has a view.
                Fragment fragment=(Fragment)manager.getFragments().get(2);
                View v=fragment.getView();
                exArr=db.selectExercise(exercise.name);
                exercise=getArguments().getParcelable("exercise");
                exArr=db.selectExercise(exercise.name);
                GraphView graph=(GraphView)v.findViewById(R.id.Graph);//находим Graph
                if(NumRecords>=exArr.size()) NumRecords=exArr.size();//проверка на количество строк в БД по заданной категории.

                // A line needs at least two rows. With 8 rows five points are drawn; with 2 rows,
                // two points.
                if(exArr.size()>1) {
                    DataPoint[] datas= new DataPoint[NumRecords];
                    DataPoint[] revDatas= new DataPoint[NumRecords];
                    SimpleDateFormat df=new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
                    SimpleDateFormat d=new SimpleDateFormat("dd");
                    String[] Date= new String[NumRecords];
                    String[] revDate= new String[NumRecords];
                    java.util.Date[] dats=new java.util.Date[NumRecords];

                    // Point i is row exArr.size()-i-1, so x = 0 is the newest result, as in
                    // GraphFragment.
                    for(int i=0; i<NumRecords;i++){
                        try {
                            // A time (mm:ss) is drawn as its milliseconds, the way GraphFragment
                            // reads it; any other result as a number.
                            datas[i]=new DataPoint(i,exercise.ruleSets.get(0).rules.get(0).max.getOb().getClass()==String.class
                                    ? new SimpleDateFormat("mm:ss").parse(exArr.get(exArr.size()-i-1).getResult()).getTime()
                                    : Double.parseDouble(exArr.get(exArr.size()-i-1).getResult()));
                            dats[i]=df.parse(exArr.get(exArr.size()-i-1).getDate());//записываем в dats[i]  распарсенную дату из результата запроса
                            Date[i]=d.format(dats[i]);//записываем в Date[] дату в нужном нам формате

                        } catch (ParseException e) {
                            // A time that does not parse leaves no point, so no graph is drawn.
                            e.printStackTrace();
                            // Hiding the graph leaves the previous series in place but out of
                            // view. The next successful click makes it visible again.
                            graph.setVisibility(View.INVISIBLE);
                            return;
                        }
                    }
                    for(int i=0;i<datas.length;i++){
                        revDatas[i] =  datas[datas.length-i-1];
                        revDate[i]=Date[Date.length-i-1];
                    }
                    // The series and labels keep the newest-first order built by the loop.
                    LineGraphSeries<DataPoint> series = new LineGraphSeries<>(datas);
                    // The new series replaces what the graph showed, which may have been hidden.
                    graph.removeAllSeries();
                    graph.addSeries(series);
                    graph.setVisibility(View.VISIBLE);
                    StaticLabelsFormatter staticLabelsFormatter=new StaticLabelsFormatter(graph);
                    staticLabelsFormatter.setHorizontalLabels(Date);
                    // Day labels replace the numeric x labels, one per point.
                    graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
                }
                else{
                    graph.setVisibility(View.INVISIBLE);
                }
            }
        };
        listEx.setOnItemClickListener(itemClickListener);

    return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("States", "ListFrag: onResume()");
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d("States", "ListFrag: onPause()");
    }



    @Override
    public void onStop() {
        super.onStop();
        Log.d("States", "ListFrag: onStop()");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("States", "ListFrag: onDestroy()");
    }

}
