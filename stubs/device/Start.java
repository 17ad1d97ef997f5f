package device;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dev.valravex.himusicplayer.AbstractTreeViewAdapter;
import dev.valravex.himusicplayer.R;
import dev.valravex.himusicplayer.TreeNodeInfo;
import dev.valravex.himusicplayer.main.TreeViewListMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command, {@code mvn -q test -Dmusic=DIR}: launches the main screen under Robolectric
 * on the audio files of DIR, ticks every track and presses Reload as a user would, then prints
 * what the screen shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        final File music = new File(System.getProperty("music")).getAbsoluteFile();
        Device.install(music);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("root_directory", music.getPath()).commit();
        final TreeViewListMain activity = Robolectric.buildActivity(TreeViewListMain.class).setup().get();
        final ListView tree = activity.findViewById(R.id.mainTreeView);
        @SuppressWarnings("unchecked")
        final AbstractTreeViewAdapter<Long> adapter = (AbstractTreeViewAdapter<Long>) tree.getAdapter();
        // Expanding a folder adds its rows below it, so the walk reaches every track.
        for (int i = 0; i < adapter.getCount(); i++) {
            final TreeNodeInfo<Long> info = adapter.getManager().getNodeInfo(adapter.getTreeId(i));
            if (!info.isWithChildren() || !info.isExpanded()) {
                tree.performItemClick(adapter.getView(i, null, tree), i, adapter.getItemId(i));
            }
        }
        activity.findViewById(R.id.reload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The player's counter thread posts the timer every 500 ms of real time.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();

        final View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        System.out.println("Folder tree:");
        print(tree, R.id.demo_list_item_description);
        System.out.println("Queue:");
        print(activity.findViewById(R.id.currentPlayList), R.id.currentPlayListItem);
        System.out.println(((TextView) activity.findViewById(R.id.artistAndTitle)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.timer)).getText());

        final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        final File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static void print(ListView list, int textId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(textId)).getText());
        }
    }
}
