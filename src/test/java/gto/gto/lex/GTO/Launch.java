/*
 * launchers builds each launcher activity and the activity it starts next, and hands each to show.
 * show prints the window's texts through print, then draws the decor view into a bitmap and writes
 * it as a PNG. print walks the view tree depth first from the decor view.
 */
package gto.gto.lex.GTO;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens each MAIN/LAUNCHER activity of the manifest as a new user would, prints the
 * texts on its screen and the activity it starts next, opens that one too and saves a screenshot
 * of each under target/. Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launchers() throws Exception {
        // setPackage limits the query to this app's own launchers.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        for (ResolveInfo info : launchers) {
            // Cleared preferences make each launcher behave as on a first start.
            RuntimeEnvironment.getApplication().getSharedPreferences(Main_Activity.APP_PREFERENCES, 0).edit().clear().commit();
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity launcher = Robolectric.buildActivity(cls, new Intent(main).setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
            show(launcher);
            Intent next = shadowOf(launcher).getNextStartedActivity();
            System.out.println("  starts: " + (next == null ? "nothing" : next.getComponent().getClassName()));
            if (next != null) {
                show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
            }
        }
    }

    private static void show(Activity activity) throws Exception {
        System.out.println(activity.getClass().getName() + ":");
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        String file = "target/" + activity.getClass().getName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    private static void print(View view) {
        // Anything not VISIBLE, whether INVISIBLE or GONE, cuts off its whole subtree, so texts
        // inside a hidden group are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
