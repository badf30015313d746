package gto.gto.lex.GTO;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of both apps do as a user: settings, tapping list rows, answering dialogs. */
public final class TestSupport {

    private TestSupport() {
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0);
    }

    /** Settings as Setting saves them after the first start. */
    public static void settings(int age, String gender) {
        prefs().edit().putString("get", "true").putInt("age", age).putString("gender", gender).commit();
    }

    /** The row's data of a List_True or history list, by the exercise name it shows. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> row(ListView list, String name) {
        return (Map<String, Object>) list.getAdapter().getItem(position(list, name));
    }

    public static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("text"))) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Taps the row that shows this exercise name. */
    public static void tapRow(ListView list, String name) {
        int i = position(list, name);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Sets the two pickers of the result dialog and presses OK. */
    public static void pick(int first, int second) {
        Dialog d = dialog();
        ((NumberPicker) d.findViewById(R.id.numPickInt)).setValue(first);
        ((NumberPicker) d.findViewById(R.id.numPickQuote)).setValue(second);
        d.findViewById(R.id.IBok).performClick();
    }

    public static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
