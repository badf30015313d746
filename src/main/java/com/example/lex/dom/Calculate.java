/*
 * Shows one exercise on a tabbed screen. onCreate reads the exercise, age and gender from the
 * launching Intent and picks the matching rule set. It puts the same values into one Bundle and
 * hands it to the calculator, history and graph fragments. The graph page exists only when the
 * first rule of the first rule set has a non-Boolean bound, and the tab-icon code repeats that
 * test so tab indexes line up. The options menu returns home or opens a description dialog with
 * medal thresholds. Back reopens Main_Activity and finishes this screen.
 */
package com.example.lex.dom;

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
import gto.gto.lex.GTO.SimpleTabsAdapter;

/**
 * Host activity for the three exercise pages; it keeps the selected exercise and rule set in
 * fields so the description dialog can reuse them after onCreate.
 */
public class Calculate extends AppCompatActivity {

    /**
     * Read from the "Exercise" extra; every later step dereferences it, so the launching Intent
     * must carry it.
     */
    Exercise exercise;
    /**
     * Rule set suited to globAge and globGender; stays null when none matches, and the description
     * dialog dereferences it.
     */
    RuleSet ruleSet;
    TabLayout mTabs;
    private SimpleTabsAdapter mTabsAdapter;
    private ViewPager tabsviewPager;
    /**
     * Falls back to 6 when the Intent has no "GlobAge" extra.
     */
    int globAge;
    /**
     * Null when the Intent has no "GlobGender" extra; it is passed on to isSuitable and the
     * fragments as is.
     */
    String globGender;


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate);

        // Установка кастомного шрифта
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-RobotoRegular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Установка Тулбара
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        // The getSupportActionBar calls below act on this toolbar only once it is installed here.
        setSupportActionBar(toolbar);

        // Установка своего лого в Тулбаре
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        exercise = getIntent().getParcelableExtra("Exercise");
        globAge = getIntent().getIntExtra("GlobAge", 6);
        globGender = getIntent().getStringExtra("GlobGender");

        //упаковка аргументов
        Bundle bundle = new Bundle();
        // The keys here are the ones CalculateFragment reads; note the lowercase "exercise", which
        // differs from the Intent key.
        bundle.putParcelable("exercise", exercise);
        bundle.putInt("GlobAge", globAge);
        bundle.putString("GlobGender", globGender);

        // получение правил нужной возрастной группы для этого упражнения
        ruleSet = null;
        // Every suitable rule set overwrites the previous one, so the last match in list order
        // wins.
        for (int j = 0; j < exercise.ruleSets.size(); j++) {
            if (exercise.ruleSets.get(j).isSuitable(globAge, globGender)) {
                ruleSet = exercise.ruleSets.get(j);
            }
        }

        //инициализация фрагментов и отправка аргументов
        Fragment calculateFragment = new CalculateFragment(this);
        Fragment graphFragment = new GraphFragment(this);
        Fragment ListFragment = new ListExFragment(this);

        // All three fragments receive the same Bundle instance.
        calculateFragment.setArguments(bundle);
        graphFragment.setArguments(bundle);
        ListFragment.setArguments(bundle);

        /// СОЗДАНИЕ ТАБОВ
        tabsviewPager = (ViewPager) findViewById(R.id.tabspager);

        // сам адаптер
        mTabsAdapter = new SimpleTabsAdapter(getSupportFragmentManager());

        // Добавляем фрагменты в адаптер
        mTabsAdapter.addFragment(calculateFragment, "");
        // Insertion order fixes page indexes: 0 calculator, 1 history list, 2 graph when present.
        mTabsAdapter.addFragment(ListFragment, "");
        // The test uses the first rule of ruleSets.get(0), not the selected ruleSet. When both its
        // max and min are Boolean, only two pages exist. Empty ruleSets or rules lists throw here.
        if ((exercise.ruleSets.get(0).rules.get(0).max.getOb().getClass() != Boolean.class) || (exercise.ruleSets.get(0).rules.get(0).min.getOb().getClass() != Boolean.class)) {
            mTabsAdapter.addFragment(graphFragment, "");
        }

        // привязываем вью пейджер к адаптеру и табам
        tabsviewPager.setCurrentItem(0);
        // Pages are created only once the adapter is set, so the current item chosen just above
        // takes effect with no pages yet.
        tabsviewPager.setAdapter(mTabsAdapter);

        // теперь разбираемся с табами
        mTabs = (TabLayout) findViewById(R.id.tabs);

        // присоединяем вью пейджер и табы друг к другу
        mTabs.setupWithViewPager(tabsviewPager);

        // Tabs exist only after setupWithViewPager. getTabAt(2) would be null without a graph
        // page, so the condition below must stay identical to the one guarding addFragment.
        mTabs.getTabAt(1).setIcon(R.drawable.icon_list);
        if ((exercise.ruleSets.get(0).rules.get(0).max.getOb().getClass() != Boolean.class) || (exercise.ruleSets.get(0).rules.get(0).min.getOb().getClass() != Boolean.class)) {
            mTabs.getTabAt(2).setIcon(R.drawable.icon_graph);
        }
        // onPageSelected fires only on a page change, so the first-shown state of tab 0 must be
        // set here.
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
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back opens Main_Activity again, clearing the one below, and finishes this one. Only Back
        // is consumed; other keys, such as volume, reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, Main_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_results, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Unlike Back, Home starts Main_Activity without FLAG_ACTIVITY_CLEAR_TOP and leaves this
        // activity running.
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, Main_Activity.class);
            startActivity(intent);
        } else if (id == R.id.desc) {
            final Dialog d;

            // инициализация диалогового окна
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The custom dialog style is applied only on API 21 and above.
                d = new Dialog(this, R.style.MyDialog);
            } else {
                d = new Dialog(this);
            }
            // The no-title feature requested next must come before setContentView, or Android
            // throws.
            d.getWindow().setBackgroundDrawableResource(R.color.LightColor);

            //убираем заголовок
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //присоединение вью
            d.setContentView(R.layout.activity_description);

            // получаем вью объекты
            TextView tvDesc = (TextView) d.findViewById(R.id.tvDesc);
            ImageView iBExit = (ImageView) d.findViewById(R.id.iBExit);
            TextView tvBronze = (TextView) d.findViewById(R.id.tvBronze);
            TextView tvSilver = (TextView) d.findViewById(R.id.tvSilver);
            TextView tvGold = (TextView) d.findViewById(R.id.tvGold);
            ImageView ivBronze = (ImageView) d.findViewById(R.id.ivBronze);
            ImageView ivSilver = (ImageView) d.findViewById(R.id.ivSilver);
            ImageView ivGold = (ImageView) d.findViewById(R.id.ivGold);



            // рисуем нужные наборы значков
            if ((ruleSet.rules.get(0).max.getOb().getClass() != Boolean.class) ){
                // Medal icons and thresholds are filled only when the selected rule set's first
                // rule has a non-Boolean max. Otherwise the layout's own contents stay.
                ivBronze.setImageDrawable(getResources().getDrawable(R.drawable.bronzesmall));
                ivSilver.setImageDrawable(getResources().getDrawable(R.drawable.silversmall));
                ivGold.setImageDrawable(getResources().getDrawable(R.drawable.goldsmall));

                // выставляем значки на окно

                for (int i = 0; i < ruleSet.rules.size(); i++) {
                    // Points 1, 2 and 3 map to bronze, silver and gold, each showing that rule's
                    // min. Example: rules {points 1, min 10} and {points 3, min 20} set bronze to
                    // "10" and gold to "20" and leave silver unchanged. A later rule with the same
                    // points overwrites an earlier one, and other point values are skipped.
                    if (ruleSet.rules.get(i).points == 1)
                        tvBronze.setText(String.valueOf(ruleSet.rules.get(i).min.getOb()));
                    else if (ruleSet.rules.get(i).points == 2)
                        tvSilver.setText(String.valueOf(ruleSet.rules.get(i).min.getOb()));
                    else if (ruleSet.rules.get(i).points == 3)
                        tvGold.setText(String.valueOf(ruleSet.rules.get(i).min.getOb()));
                }
            }
            // выставляем описание упражнения
            tvDesc.setText("    " + exercise.description);

            // обработка кнопки выхода из диалога

            iBExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captured as final so this listener can close the same dialog instance.
                    d.dismiss();
                }
            });

            // ПОКАЗ ДИАЛОГОВОГО ОКНА
            d.show();
        }

        // Handled items still go on to the default handling, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Nothing extra is saved; onCreate rebuilds everything from the Intent.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured fonts to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
