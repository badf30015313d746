/*
 * Draws a line graph of an exercise's most recent stored results. onCreateView reads the Exercise
 * from the fragment arguments, loads its rows from the database, and plots up to ten of the
 * newest, with day-of-month labels on the x axis. When the exercise's first rule has a String
 * maximum, results are read as mm:ss times; otherwise they are read as numbers. The database comes
 * from the Context constructor or, after the system recreates the fragment, from onAttach, which
 * runs before onCreateView.
 */
package com.example.lex.dom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GraphFragment extends Fragment {
    View v;
    ArrayList<MyData> exArr;
    Exercise exercise;
    DBConnector db;
    ImageView ivCancel,ivOk;
    Dialog d;
    int NumRecords;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_graph, container, false);
        exercise=getArguments().getParcelable("exercise");//Достаем полученное упражнение из контейнера аргументов.

        //работа с БД
        exArr=db.selectExercise(exercise.name);

        //графика
        GraphView graph=(GraphView) v.findViewById(R.id.Graph);

        // Plots at most ten points. With 15 stored rows it takes the newest ten, indexes 14 down
        // to 5; with 3 rows it takes all three.
        NumRecords=10;
        if(NumRecords>=exArr.size()) NumRecords=exArr.size();

        // One point or none makes no line, so the graph is hidden instead.
        if(NumRecords>1) {
            DataPoint[] datas= new DataPoint[NumRecords];
            SimpleDateFormat df=new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
            SimpleDateFormat d=new SimpleDateFormat("dd");
            String[] Date= new String[NumRecords];
            java.util.Date[] dats=new java.util.Date[NumRecords];
            java.util.Date[] time=new java.util.Date[NumRecords];
            String[] timeString=new String[NumRecords];
            SimpleDateFormat tf=new SimpleDateFormat("mm:ss");


            // Point i comes from row exArr.size()-i-1, so x = 0 is the newest result and larger x
            // values go back in time.
            for(int i=0; i<NumRecords;i++){
                // A String maximum in the first rule marks a timed exercise. Its result is parsed
                // as mm:ss and plotted as that Date's millisecond value.
                if(exercise.ruleSets.get(0).rules.get(0).max.getOb().getClass()==String.class){
                    try {
                        time[i]=tf.parse(exArr.get(exArr.size()-i-1).getResult());
                        datas[i]=new DataPoint(i,time[i].getTime());

                    } catch (ParseException e) {
                        // A time that does not parse leaves no point, so no graph is drawn.
                        e.printStackTrace();
                        graph.setVisibility(View.INVISIBLE);
                        return v;
                    }
                }
                else{
                    // Results of non-timed exercises must be numeric text, because
                    // Double.parseDouble throws on anything else.
                    datas[i]=new DataPoint(i,Double.parseDouble(exArr.get(exArr.size()-i-1).getResult()));
                }


                try {
                    // The stored date is parsed again only to print its two-digit day as the label
                    // for point i. A date that fails to parse leaves that label null.
                    dats[i]=df.parse(exArr.get(exArr.size()-i-1).getDate());
                    Date[i]=d.format(dats[i]);

                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
            if(exercise.ruleSets.get(0).rules.get(0).max.getOb().getClass()==String.class){
                LineGraphSeries<DataPoint> series = new LineGraphSeries<>(datas);
                graph.addSeries(series);
                final StaticLabelsFormatter staticLabelsFormatter=new StaticLabelsFormatter(graph);
                staticLabelsFormatter.setHorizontalLabels(Date);
                Date maxTime=null,minTime = null;
                try {
                     minTime=tf.parse("59:59");
                     maxTime=tf.parse("00:00");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                for(int i=0;i<timeString.length;i++){

                    if (time[i].before(minTime)){
                        minTime = time[i];
                    }
                    if (time[i].after(maxTime)){
                        maxTime = time[i];
                    }
                }
                // Replaces the numeric x labels with the day strings, one per point, in the same
                // newest-first order.
                graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

            }
            else {
                LineGraphSeries<DataPoint> series = new LineGraphSeries<>(datas);
                graph.addSeries(series);
                StaticLabelsFormatter staticLabelsFormatter=new StaticLabelsFormatter(graph);
                staticLabelsFormatter.setHorizontalLabels(Date);
                graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
            }

        }
        else{
            graph.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("States", "GraphFrag: onResume()");
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d("States", "GraphFrag: onPause()");
    }



    @Override
    public void onStop() {
        super.onStop();
        Log.d("States", "GraphFrag: onStop()");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("States", "GraphFrag: onDestroy()");
    }



    /**
     * Opens the database and prepares a dialog without a title. The title feature must be
     * requested before the dialog's content is set.
     */
    public GraphFragment(Context ctx){
        db=new DBConnector(ctx);
        d=new Dialog(ctx);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

    }

    /**
     * The system recreates the fragment through this constructor, and onAttach opens the database
     * then.
     */
    public GraphFragment(){
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (db == null) {
            db = new DBConnector(ctx);
        }
    }
}
