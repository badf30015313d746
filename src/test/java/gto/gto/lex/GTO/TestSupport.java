package gto.gto.lex.GTO;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of both apps do as a user: settings, tapping list rows, answering dialogs. */
public final class TestSupport {

    private TestSupport() {
    }

    public static SharedPreferences prefs() {
        // The apps must read settings under this same name, or they will not see what the tests
        // save.
        return RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0);
    }

    /** Settings as Setting saves them after the first start. */
    public static void settings(int age, String gender) {
        // "get" set to "true" marks the first start as done. commit() writes at once, so the next
        // activity built sees these values.
        prefs().edit().putString("get", "true").putInt("age", age).putString("gender", gender).commit();
    }

    /** The row's data of a List_True or history list, by the exercise name it shows. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> row(ListView list, String name) {
        return (Map<String, Object>) list.getAdapter().getItem(position(list, name));
    }

    public static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are maps that keep the shown name under "text"; calling name.equals(...) lets a
            // row without one simply not match.
            if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("text"))) {
                return i;
            }
        }
        // Failing here names the missing exercise instead of tapping a wrong row.
        throw new AssertionError(name + " is not listed");
    }

    /** Taps the row that shows this exercise name. */
    public static void tapRow(ListView list, String name) {
        int i = position(list, name);
        // Passing a null convertView builds a fresh row view; the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** A main screen's list of the mandatory (0) or optional (1) tab. */
    public static ListView list(FragmentActivity main, int tab) {
        // This relies on the fragments being listed in tab order.
        return (ListView) main.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.listViewTrue);
    }

    /** Starts the main screen, taps the exercise's row and opens the Calculate screen it starts. */
    public static <T extends Activity> T open(Class<? extends FragmentActivity> main, Class<T> calculate, int tab, String name) {
        FragmentActivity activity = Robolectric.buildActivity(main).setup().get();
        tapRow(list(activity, tab), name);
        return Robolectric.buildActivity(calculate, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** Shows a tab of the Calculate screen and returns its view. */
    public static View page(FragmentActivity calculate, int page) {
        ((ViewPager) calculate.findViewById(R.id.tabspager)).setCurrentItem(page);
        // The pager is switched first so that the page's fragment and its view exist.
        return calculate.getSupportFragmentManager().getFragments().get(page).getView();
    }

    /** Enters a result through the picker dialog of the calculate tab and saves it. */
    public static void save(FragmentActivity calculate, int first, int second) {
        View tab = page(calculate, 0);
        tab.findViewById(R.id.etRes).performClick();
        // The picker dialog must already be open, since pick() works on the latest dialog.
        pick(first, second);
        tab.findViewById(R.id.btnSaveResult).performClick();
    }

    public static Dialog dialog() {
        // Only the most recently shown dialog is returned; a newer one hides an older one.
        return ShadowDialog.getLatestDialog();
    }

    /** Sets the two pickers of the result dialog and presses OK. */
    public static void pick(int first, int second) {
        Dialog d = dialog();
        ((NumberPicker) d.findViewById(R.id.numPickInt)).setValue(first);
        ((NumberPicker) d.findViewById(R.id.numPickQuote)).setValue(second);
        d.findViewById(R.id.IBok).performClick();
    }

    /** Sets the age picker's dialog to this age and presses its OK or Cancel button. */
    public static void pickAge(int age, int button) {
        ((NumberPicker) dialog().findViewById(R.id.agePicker)).setValue(age);
        dialog().findViewById(button).performClick();
    }

    public static int drawable(ImageView view) {
        // This gives the resource id the drawable was loaded from, for comparing with R.drawable
        // values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
