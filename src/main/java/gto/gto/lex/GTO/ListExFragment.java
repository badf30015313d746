/*
 * Lists every stored result of the exercise passed in the arguments under "exercise". It reads
 * them from DBConnector.selectExercise, reverses the list and hands it to myListAdapter. Both db
 * and mAdapter must exist before onCreateView runs, either from the Context constructor or from
 * onAttach.
 */
package gto.gto.lex.GTO;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

public class ListExFragment extends Fragment{

    ListView listEx;
    myListAdapter mAdapter;
    View v;
    DBConnector db;
    Exercise exercise;
    ArrayList<MyData> exArr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_list_ex,container,false);
        exercise = getArguments().getParcelable("exercise");
        listEx = (ListView) v.findViewById(R.id.listEx);
        exArr = db.selectExercise(exercise.name);
        // Reverses the list in place, so the last record returned by the database becomes the
        // first row.
        Collections.reverse(exArr);
        mAdapter.setArrayMyData(exArr);
        mAdapter.notifyDataSetChanged();
        listEx.setAdapter(mAdapter);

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

    public ListExFragment (Context ctx){
        db = new DBConnector(ctx);
        mAdapter = new myListAdapter(ctx);

    }

    /**
     * The system recreates the fragment through this constructor, and onAttach builds both then.
     */
    public ListExFragment (){
    }

    /**
     * Builds both helpers only when db is null, which is the case after the no-argument
     * constructor.
     */
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (db == null) {
            db = new DBConnector(ctx);
            mAdapter = new myListAdapter(ctx);
        }
    }
}
