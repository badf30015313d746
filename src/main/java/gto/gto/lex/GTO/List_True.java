/*
 * Shows the exercises passed under "exTrue" as list rows, each with its image, the result stored
 * under its name, and a medal icon. Results and medals come from the "mysettings" preferences,
 * along with age (default 6) and gender (default "male"). Tapping a row finds the exercise by the
 * name shown in that row. It then starts Calculate with that exercise, the age and the gender. The
 * activity's floating button is tied to the list's scrolling.
 */
package gto.gto.lex.GTO;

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

import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class List_True extends Fragment{
    ArrayList<Exercise> exercises;
    public static final String APP_PREFERENCES = "mysettings"; // имя файла настроек
    // имена настроек
    public static final String APP_PREFERENCES_AGE = "age";
    public static final String APP_PREFERENCES_GENDER = "gender";

    int finalGlobAge;
    String finalGlobGender;
    private SharedPreferences mSettings;

    /**
     * Holds the choice value of the previous row while rows are built, so that alternatives can be
     * marked.
     */
    int or = -1;
    String itemName = null;
    SimpleAdapter sAdapter;
    FloatingActionButton fab;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_list_true, container, false);
        mSettings = getActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        finalGlobAge = mSettings.getInt(APP_PREFERENCES_AGE, 6);
        finalGlobGender = mSettings.getString(APP_PREFERENCES_GENDER, "male");
        ListView listTrue = (ListView) v.findViewById(R.id.listViewTrue);
        fab = (FloatingActionButton)getActivity().findViewById(R.id.fabSet);
        fab.attachToListView(listTrue);
        exercises = getArguments().getParcelableArrayList("exTrue");
        Adapter(listTrue,exercises);
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Relies on the row layout: a RelativeLayout whose first child is a RelativeLayout
                // whose first child is the name TextView.
                RelativeLayout trueItem = (RelativeLayout) view;
                RelativeLayout textLayout = (RelativeLayout) trueItem.getChildAt(0);
                TextView ItemText = (TextView) textLayout.getChildAt(0);
                itemName = ItemText.getText().toString();

                // If no name matches, a new empty Exercise is sent; if several match, the last one
                // wins.
                Exercise intentExercise = new Exercise();
                for (int i = 0; i <exercises.size(); i++) {
                    if (exercises.get(i).name.equals(itemName)) {
                        intentExercise = exercises.get(i);
                    }
                }
                Intent intent = new Intent(getActivity(), Calculate.class);
                intent.putExtra("Exercise",intentExercise);
                intent.putExtra("GlobAge",finalGlobAge);
                intent.putExtra("GlobGender",finalGlobGender);
                startActivity(intent);

            }
        };

        listTrue.setOnItemClickListener(itemClickListener);

        return v;
    }

    /**
     * Builds one map per exercise, keyed to the row views of R.layout.item by the from/to arrays.
     */
    public void Adapter( ListView listTrue, ArrayList<Exercise> exercises){

        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(
                exercises.size());
        Map<String, Object> m;
        // A rebuilt list starts again with no previous row.
        or = -1;
        for (int i = 0; i < exercises.size(); i++) {
            int ImgId = getResources().getIdentifier(exercises.get(i).img, "drawable", getActivity().getPackageName());
            m = new HashMap<String, Object>();
            m.put("text", exercises.get(i).name);
            m.put("image", ImgId);
            // A row whose choice equals the previous row's gets the "или" tag; with choices 1, 1,
            // 2 only the second row is tagged, and the first row is compared with -1.
            if(exercises.get(i).choice == or){
                m.put("textor","или");
            }
            // The last saved result is kept under the exercise name itself.
            if (mSettings.contains(exercises.get(i).name)) {
                String result =mSettings.getString(exercises.get(i).name,"");
                m.put("textres",result);


            }

            // Medal level is stored under the name plus "icon": 1 is bronze, 2 is silver, 3 is
            // gold, and any other value leaves icon id 0.
            int points = mSettings.getInt(exercises.get(i).name + "icon", 0);
            int iconId=0;
            if (points==1){
                iconId = getResources().getIdentifier("iconbronze", "drawable", getActivity().getPackageName());
            }
            else if (points==2) {
                iconId = getResources().getIdentifier("iconsilver", "drawable", getActivity().getPackageName());
            }
            else if (points==3) {
                iconId = getResources().getIdentifier("icongold", "drawable", getActivity().getPackageName());
            }
            m.put("imageicon", iconId);

            or= exercises.get(i).choice;
            data.add(m);
            String[] from = {"text", "image", "textor", "textres","imageicon"};
            int[] to = {R.id.tvText, R.id.ivImg, R.id.tvOr,R.id.tvResult, R.id.ivIcon};
            // The adapter is recreated on each pass, and the one set on the last pass holds every
            // row.
            sAdapter = new SimpleAdapter(getActivity(), data, R.layout.item, from, to);
            listTrue.setAdapter(sAdapter);
            listTrue.setDividerHeight(2);


        }
    }

}
