/*
 * Draws a line chart of an exercise's stored results inside a fragment. onCreateView takes the
 * exercise from the fragment arguments and asks the database connector for that exercise's records
 * by name. It then plots up to ten of them, taken from the end of the list backwards. Each point's
 * x value is its index, and its label is the day of month of the record's date. The type of the
 * first rule's max value in the exercise's first rule set decides whether results are read as
 * mm:ss times or as plain numbers. The connector must exist before onCreateView runs, made either
 * by the context constructor or by onAttach.
 */
package GTO.GTO.lex.GTO;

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

import gto.gto.lex.GTO.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GraphFragment extends Fragment {
    View v;
    ImageView ivOk;
    ImageView ivCancel;
    Dialog d;
    ArrayList<MyData> exArr;
    Exercise exercise;
    DBConnector db;
    /**
     * How many records are plotted: it starts at 10 and drops to the list size when fewer records
     * exist.
     */
    int NumRecords;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_graph, container, false);
        // Needs arguments holding a parcelable under the key exercise; without arguments
        // getArguments() returns null and this line throws.
        exercise = getArguments().getParcelable("exercise");
        // db was created by the context constructor or by onAttach, which the fragment lifecycle
        // runs before onCreateView.
        exArr = db.selectExercise(exercise.name);
        final GraphView graph = (GraphView) v.findViewById(com.example.lex.dom.R.id.Graph);
        NumRecords = 10;
            // Example: 25 records keep NumRecords at 10, while 4 records lower it to 4.
            if (NumRecords >= exArr.size()) {
                NumRecords = exArr.size();
            }
            // One record or none cannot form a line, so the else branch at the end hides the graph
            // instead.
            if (NumRecords > 1) {
                DataPoint[] datas = new DataPoint[NumRecords];
                DateFormat df = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
                // This local d shadows the Dialog field of the same name inside this block; it
                // formats the two-digit day of month used as each point's label.
                DateFormat d = new SimpleDateFormat("dd");
                String[] Date = new String[NumRecords];
                Date[] dats = new Date[NumRecords];
                Date[] time = new Date[NumRecords];
                String[] timeString = new String[NumRecords];
                DateFormat tf = new SimpleDateFormat("mm:ss");
                // Point i comes from exArr at index size - i - 1, so with 25 records point 0 is
                // record 24 and point 9 is record 15.
                for (int i = 0; i < NumRecords; i++) {
                    // The class of the first rule's max object selects how every result is read: a
                    // String means an mm:ss time, and anything else is read as a number.
                    if (exercise.ruleSets.get(0).rules.get(0).max.getOb().getClass() == String.class) {
                        try {
                            time[i] = tf.parse(exArr.get(exArr.size() - i - 1).getResult());
                            // The y value is the parsed time in milliseconds, as returned by
                            // Date.getTime.
                            datas[i] = new DataPoint(i, time[i].getTime());
                        } catch (ParseException e) {
                            // A time that does not parse leaves no point, so no graph is drawn.
                            e.printStackTrace();
                            graph.setVisibility(View.INVISIBLE);
                            return v;
                        }
                    } else {
                        // A result that is not numeric throws NumberFormatException here, and
                        // nothing in this method catches it.
                        datas[i] = new DataPoint(i, Double.parseDouble(exArr.get(exArr.size() - i - 1).getResult()));
                    }
                    try {
                        dats[i] = df.parse(exArr.get(exArr.size() - i - 1).getDate());
                        Date[i] = d.format(dats[i]);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (exercise.ruleSets.get(0).rules.get(0).max.getOb().getClass() == String.class) {

                    LineGraphSeries<DataPoint> series = new LineGraphSeries<>(datas);
                    graph.addSeries(series);
                    // The formatter replaces the numeric x labels with the day strings, one per
                    // plotted point.
                    StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
                    staticLabelsFormatter.setHorizontalLabels(Date);
                    Date maxTime = null;
                    Date minTime = null;
                    try {
                        minTime = tf.parse("59:59");
                        maxTime = tf.parse("00:00");

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Reads time[i] for every plotted index; each one parsed above.
                    for (int i = 0; i < timeString.length; i++) {
                        if (time[i].before(minTime)) {
                            minTime = time[i];
                        }
                        if (time[i].after(maxTime)) {
                            maxTime = time[i];
                        }

                    }
                    graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
                } else {
                    LineGraphSeries<DataPoint> series = new LineGraphSeries<>(datas);
                    graph.addSeries(series);
                    StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
                    staticLabelsFormatter.setHorizontalLabels(Date);
                    graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
                }
            } else graph.setVisibility(View.INVISIBLE);


        return v;
    }



    /**
     * The lifecycle callbacks below only call the superclass and log the transition under the tag
     * States.
     */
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
     * Opens the database right away and prepares a dialog without a title bar; requestFeature has
     * to run before the dialog gets any content.
     */
    public GraphFragment(Context ctx) {
        db = new DBConnector(ctx);
        d = new Dialog(ctx);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The system recreates the fragment through this constructor, and onAttach opens the database
     * then.
     */
    public GraphFragment() {
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The null check keeps a connector already made by the context constructor instead of
        // opening a second one.
        if (db == null) {
            db = new DBConnector(ctx);
        }
    }

}
