/*
 * The app's host on this machine: Robolectric runs the backend replacement (stubs/backend), TorlaNixApp and the
 * activity named by -Dactivity (extras from -Dextras="name=text;count:int=3"; -Dcart=<cart id> first saves the
 * shopper's cart id, as the device's app data holds it), lets the main looper settle, prints the texts of the
 * visible views (a web view's address) and saves target/screenshot.png where native graphics can render it.
 * Started by the README's start command, never by the test run.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void start() throws Exception {
        com.torlanix.backend.ShopBackend.start();
        Class<?> type = Class.forName(System.getProperty("activity"));
        android.content.Context app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        if (System.getProperty("cart") != null) {
            app.getSharedPreferences("shopping_cart", 0).edit().putString("cart_id", System.getProperty("cart")).commit();
        }
        Intent intent = new Intent(app, type);
        for (String pair : System.getProperty("extras", "").split(";")) {
            if (pair.isEmpty()) continue;
            String name = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            if (name.endsWith(":int")) intent.putExtra(name.substring(0, name.length() - 4), Integer.parseInt(value));
            else intent.putExtra(name, value);
        }
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + type.getSimpleName() + " (" + activity.getTitle() + ")");
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("== screenshot: target/screenshot.png");
        } catch (RuntimeException | LinkageError e) {
            System.out.println("== no screenshot: " + e);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof android.webkit.WebView) System.out.println("web view: " + ((android.webkit.WebView) view).getUrl());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
