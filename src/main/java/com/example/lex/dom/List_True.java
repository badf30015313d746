/*
 * Shows the exercises passed in the fragment arguments under "exTrue". Each row shows its image,
 * the result saved in shared preferences and a medal icon, and tapping an exercise opens the
 * Calculate screen. The user's age and gender are read from the same preferences when the view is
 * created and passed on with the chosen Exercise. Adapter builds the rows and tracks the previous
 * row's choice value in the field or to mark alternatives.
 */
package com.example.lex.dom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class List_True extends Fragment {

    ArrayList<Exercise> exercises;
    int finalGlobAge;
    String finalGlobGender;
    /**
     * Holds the choice value of the row built before. Each Adapter call resets it to -1.
     */
    int or=-1;
    SimpleAdapter sAdapter;
    FloatingActionButton fab;
    String itemName = null;
    public static final String APP_PREFERENCES = "mysettings";
    public static final String APP_PREFERENCES_AGE = "age";
    public static final String APP_PREFERENCES_GENDER = "gender";
    private SharedPreferences mSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_true, container, false);
        mSettings = getActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults of age 6 and "male" apply when nothing has been saved yet.
        finalGlobAge=mSettings.getInt(APP_PREFERENCES_AGE,6);
        finalGlobGender=mSettings.getString(APP_PREFERENCES_GENDER, "male");
        ListView listTrue=(ListView)v.findViewById(R.id.listViewTrue);
        fab=((FloatingActionButton)getActivity().findViewById(R.id.fabSet));

        // Links the activity's floating button to this list, so the button responds to the list's
        // scrolling.
        fab.attachToListView(listTrue);
        exercises=getArguments().getParcelableArrayList("exTrue");
        Adapter(listTrue, exercises);
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onItemClick(AdapterView<?> parent, View container,
                                    int position, long id) {
                // Finds the name by position in the row layout: the row's first child layout, then
                // that layout's first text view. A change to R.layout.item must keep that order.
                RelativeLayout ilay=(RelativeLayout)container;
                RelativeLayout txlay=(RelativeLayout)ilay.getChildAt(0);
                TextView tvExercise=(TextView)txlay.getChildAt(0);
                itemName=tvExercise.getText().toString();

                Exercise intentExercise=new Exercise();
                int i=0;
                // Matches by name and keeps the last match. With no match, an empty Exercise is
                // sent.
                while ( i<exercises.size()){
                    if (exercises.get(i).name.equals(itemName)){
                        intentExercise=exercises.get(i);
                    }
                    i++;
                }
                Toast.makeText(getActivity().getBaseContext(),
                        intentExercise.name,
                        Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(getActivity(), Calculate.class);
                    intent.putExtra("Exercise",intentExercise );
                    intent.putExtra("GlobAge",finalGlobAge);
                    intent.putExtra("GlobGender",finalGlobGender);

                startActivity(intent);
            }
        };
        listTrue.setOnItemClickListener(itemClickListener);
        return v;
    }
    public void Adapter(ListView listView, ArrayList<Exercise> exercises){
        int resID =0;
        String STextRes = "textres";
        String STextOr = "textor";
        String SImage = "image";
        String SImageIcon="imageicon";
        String SText = "text";
        Map<String, Object> m;
        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(exercises.size());
        // A rebuilt list starts again with no previous row.
        or=-1;
        for (int i=0;i<exercises.size();i++) {
            // Each exercise's img is a drawable name looked up at run time; an unknown name gives
            // 0.
            resID = getResources().getIdentifier(exercises.get(i).img,
                    "drawable", getActivity().getPackageName());
            m = new HashMap<String, Object>();
            m.put(SText, exercises.get(i).name);
                m.put(SImage, resID);
            // A row whose choice equals the previous row's gets the "или" label. With choices 2,
            // 2, 5, only the second row gets it.
            if (exercises.get(i).choice==or){
                m.put(STextOr,"или");
            }
            // The saved result is stored under the exercise name itself.
            if (mSettings.contains(exercises.get(i).name)) {
                // Получаем результат из настроек
                String result = mSettings.getString(exercises.get(i).name, "");
                // Выводим на экран данные из настроек
                m.put(STextRes,  result);
            }
            int imageID=0;
            // The medal level is saved under the name plus "icon": 1 is bronze, 2 silver and 3
            // gold. Any other value leaves imageID at 0.
            int points = mSettings.getInt(exercises.get(i).name+"icon", 0); // если ничего не сохранено, то очков у нас 0
            if(points==1){
              imageID = getResources().getIdentifier("iconbronze",
                    "drawable", getActivity().getPackageName());
            }
            else if(points==2){
                 imageID = getResources().getIdentifier("iconsilver",
                        "drawable", getActivity().getPackageName());
            }
            else if(points==3){
                 imageID = getResources().getIdentifier("icongold",
                        "drawable", getActivity().getPackageName());
            }
            m.put(SImageIcon,imageID);
            // Stored after the row is built, so the next row compares against this one.
            or=exercises.get(i).choice;
            data.add(m);
            String[] from = { SText, SImage,STextOr,STextRes, SImageIcon};
            int[] to = { R.id.tvText, R.id.ivImg, R.id.tvOr, R.id.tvResult, R.id.ivIcon};
            // The adapter reads data as a list of maps, matching each key in from to the view id
            // at the same index in to.
            sAdapter = new SimpleAdapter(getActivity(), data, R.layout.item, from, to);
            listView.setAdapter(sAdapter);
            listView.setDividerHeight(2);

        }
    }
}
