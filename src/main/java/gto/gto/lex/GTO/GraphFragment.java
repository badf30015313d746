/*
 * Draws a line graph of up to ten stored results for the exercise passed in the arguments under
 * "exercise", read through DBConnector.selectExercise and taken from the end of the returned list
 * backwards. When the first rule's max value is a String, each result is parsed as an "mm:ss" time
 * and plotted as milliseconds, with only the smallest and largest times as vertical labels.
 * Otherwise each result is parsed as a double. Horizontal labels are the day-of-month of each
 * record's date. db must exist before onCreateView runs, either from the Context constructor or
 * from onAttach.
 */
package gto.gto.lex.GTO;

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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GraphFragment extends Fragment {
    Dialog d;
    ImageView ivOk;
    ImageView ivCancel;
    ArrayList<MyData> exArr;
    int NumRecords;
    Exercise exercise;
    View v;
    DBConnector db;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_graph, container , false);
        exercise = getArguments().getParcelable("exercise");
        exArr = db.selectExercise(exercise.name);
        GraphView graph = (GraphView) v.findViewById(R.id.Graph);
        // The count is capped at the number of stored records, so 4 records plot 4 points and 15
        // records plot 10.
        NumRecords = 10;
        if (NumRecords >=exArr.size()){NumRecords = exArr.size();}
            // A line needs at least two points, so with zero or one record the graph is hidden
            // instead.
            if (NumRecords > 1)
        {
            //string to double
            DataPoint [] FinArr =  new DataPoint[NumRecords];
            DateFormat df = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
            // Formats each record date as day-of-month only, which becomes its horizontal label.
            DateFormat d = new SimpleDateFormat("dd");
            String [] Date1 =  new String[NumRecords];
            Date [] dats = new Date[NumRecords];
            Date [] time = new Date[NumRecords];
            String [] timeString = new String[NumRecords];
            DateFormat tf = new SimpleDateFormat("mm:ss");
                for (int i = 0; i < NumRecords; i++) {
                    // The value type of the first rule of the first rule set decides how every
                    // result is read.
                    if (exercise.ruleSets.get(0).rules.get(0).max.getOb().getClass()==String.class){
                        try {
                           // With 5 records, i = 0 reads index 4 and i = 4 reads index 0, so x
                           // runs from the end of the list toward its start.
                           time[i] = tf.parse(exArr.get(exArr.size() - i - 1).getResult());
                            FinArr[i] = new DataPoint(i, time[i].getTime());
                        } catch (ParseException e) {
                            // A time that does not parse leaves no point, so no graph is drawn.
                            e.printStackTrace();
                            graph.setVisibility(View.INVISIBLE);
                            return v;
                        }
                    }
                    else {
                        FinArr[i] = new DataPoint(i, Double.parseDouble(exArr.get(exArr.size() - i - 1).getResult()));
                    }
                    try {
                        // If a date fails to parse, its label slot stays null while the point is
                        // still plotted.
                        dats[i]=df.parse(exArr.get(exArr.size()-i-1).getDate());
                        Date1[i] = d.format(dats[i]);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                    if (exercise.ruleSets.get(0).rules.get(0).max.getOb().getClass() == String.class) {
                        LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(FinArr);
                        graph.addSeries(series);
                        Date maxI = null;
                        Date minI = null;
                        try {
                            // Starting min at the latest and max at the earliest two-digit time
                            // lets the first parsed time replace both.
                            minI = tf.parse("59:59");
                            maxI = tf.parse("00:00");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String maxIs = null;
                        String minIs = null;
                        for (int i = 0; i < timeString.length; i++) {
                            if (time[i].before(minI)) {
                                minI = time[i];
                                // A label is set only on a strict change, so if every time equals
                                // 00:00, maxIs stays null.
                                minIs = tf.format(time[i].getTime());

                            }
                            if (time[i].after(maxI)) {
                                maxI = time[i];
                                maxIs = tf.format(time[i].getTime());

                            }
                        }
                        StaticLabelsFormatter labelsFormatterIntMM = new StaticLabelsFormatter(graph);
                        labelsFormatterIntMM.setHorizontalLabels(Date1);
                        // Only two vertical labels are given, the smallest and the largest time.
                        labelsFormatterIntMM.setVerticalLabels(new String[]{minIs, maxIs});
                        graph.getGridLabelRenderer().setLabelFormatter(labelsFormatterIntMM);
                    } else {
                        LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(FinArr);
                        graph.addSeries(series);
                        StaticLabelsFormatter labelsFormatterInt = new StaticLabelsFormatter(graph);
                        labelsFormatterInt.setHorizontalLabels(Date1);
                        graph.getGridLabelRenderer().setLabelFormatter(labelsFormatterInt);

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
     * Opens the database and builds a title-less dialog from the given context.
     */
    public GraphFragment (Context ctx){
        db = new DBConnector(ctx);
        d = new Dialog(ctx);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The system recreates the fragment through this constructor, and onAttach opens the database
     * then.
     */
    public GraphFragment (){
    }

    /**
     * Creates the database only when the no-argument constructor left it null, so a context passed
     * to the other constructor is kept.
     */
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (db == null) {
            db = new DBConnector(ctx);
        }
    }


}
