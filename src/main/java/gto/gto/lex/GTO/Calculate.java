/*
 * Shows one exercise, received through the launching Intent, across swipeable tabs: a calculation
 * page, a list page and, unless the first rule's bounds hold Boolean values, a graph page.
 * onCreate reads the exercise, age and gender extras, copies them into one Bundle given to every
 * fragment, picks a rule set, then builds the pager and ties the tab strip to it. Back and the
 * home button both start Main_Activity, and a menu item opens a dialog with the exercise
 * description. The base context is wrapped by Calligraphy so the font configured in onCreate is
 * used.
 */
package gto.gto.lex.GTO;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Calculate extends AppCompatActivity {
    private SimpleTabsAdapter mTabsAdapter;
    private ViewPager tabsviewPager;
    Exercise exercise;
    RuleSet ruleSet;
    int globAge;
    String globGender;
    TabLayout mTabs;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-RobotoRegular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        Toolbar mToolbar_main = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(mToolbar_main);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        exercise = getIntent().getParcelableExtra("Exercise");
        // Age falls back to 6 when the extra is absent; a missing gender extra leaves globGender
        // null.
        globAge = getIntent().getIntExtra("GlobAge", 6);
        globGender = getIntent().getStringExtra("GlobGender");

        // The same Bundle instance is set as arguments on all three fragments below.
        Bundle bundle = new Bundle();
        bundle.putParcelable("exercise", exercise);
        bundle.putInt("GlobAge", globAge);
        bundle.putString("GlobGender", globGender);


        // Stays null when no rule set suits the age and gender; the loop has no break, so when
        // several suit, the last one is kept.
        ruleSet = null;
        for (int j = 0; j < exercise.ruleSets.size(); j++)         // Выбираем требуемый набор правил для вывода норматива
        {
            if (exercise.ruleSets.get(j).isSuitable(globAge, globGender))
                ruleSet = exercise.ruleSets.get(j);
        }

        // Each fragment gets this activity through its constructor as well as the Bundle through
        // its arguments.
        Fragment CalculateFragment = new CalculateFragment(this);
        Fragment GraphFragment = new GraphFragment(this);
        Fragment ListFragment = new ListExFragment(this);

        CalculateFragment.setArguments(bundle);
        GraphFragment.setArguments(bundle);
        ListFragment.setArguments(bundle);

        tabsviewPager = (ViewPager) findViewById(R.id.tabspager);

        mTabsAdapter = new SimpleTabsAdapter(getSupportFragmentManager());
        mTabsAdapter.addFragment(CalculateFragment, "");
        mTabsAdapter.addFragment(ListFragment, "");
        // Expects at least one rule set with at least one rule, since get(0) throws otherwise; the
        // graph page is left out only when both max and min of that first rule wrap Boolean
        // objects.
        if (!((exercise.ruleSets.get(0).rules.get(0).max.getOb().getClass() == Boolean.class) && (exercise.ruleSets.get(0).rules.get(0).min.getOb().getClass() == Boolean.class))) {
            mTabsAdapter.addFragment(GraphFragment, "");
        }
        tabsviewPager.setCurrentItem(0);
        tabsviewPager.setAdapter(mTabsAdapter);
        mTabs = (TabLayout)  findViewById(R.id.tabs);
        // Tabs are created here, one per adapter page in addFragment order: 0 calculate, 1 list, 2
        // graph.
        mTabs.setupWithViewPager(tabsviewPager);

        mTabs.getTabAt(1).setIcon(R.drawable.icon_list);
        // Repeats the graph test because tab 2 exists only when the graph page was added; getTabAt
        // returns null otherwise.
        if (!((exercise.ruleSets.get(0).rules.get(0).max.getOb().getClass() == Boolean.class) && (exercise.ruleSets.get(0).rules.get(0).min.getOb().getClass() == Boolean.class))) { mTabs.getTabAt(2).setIcon(R.drawable.icon_graph);}
        mTabs.getTabAt(0).setIcon(R.drawable.calc);

        tabsviewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tab 0 shows "calc" while its page is selected and "icon_calc" otherwise.
                mTabs.getTabAt(0).setIcon(position == 0 ? R.drawable.calc : R.drawable.icon_calc);
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens Main_Activity again, clearing the one below, and finishes this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, Main_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // Only Back is consumed; other keys, such as volume, go on to the system.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_results, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Unlike Back, the home button neither clears the stack nor finishes this activity, and
        // control still reaches the super call below.
        if (id == android.R.id.home)
        {
            Intent intent = new Intent(this, Main_Activity.class);
            startActivity(intent);
        }
        else if (id == R.id.desc)
        {
            // Final so the close button's listener can dismiss it.
            final Dialog d;
            // The MyDialog theme is used on Lollipop and newer; older versions get the default
            // dialog theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                d = new Dialog(this, R.style.MyDialog);
            } else d = new Dialog(this);

            d.getWindow().setBackgroundDrawableResource(R.color.LightColor);
            // Must come before setContentView, which Android requires for window features.
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.activity_description);
            TextView tvDesc = (TextView) d.findViewById(R.id.tvDesc);
            ImageView iBExit = (ImageView) d.findViewById(R.id.iBExit);

            // The four leading spaces indent the first line of the description.
            tvDesc.setText("    " + exercise.description);

            iBExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            d.show();

        }

        // Returns the superclass result even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping lets Calligraphy apply the configured font to views inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
