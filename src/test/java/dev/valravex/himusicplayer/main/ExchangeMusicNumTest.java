/*
 * Checks exchangeMusicNum on a four-track queue. After each move it reads MusicPlayer's static
 * musicList, which maps position to id, and getNumber.
 */
package dev.valravex.himusicplayer.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

import org.junit.Test;

/** MusicPlayer.exchangeMusicNum moves a track and keeps the current one current. */
public class ExchangeMusicNumTest extends AppTestBase {
    /**
     * from and to are zero-based rows, while the map keys and getNumber count from 1.
     */
    static void move(int from, int to, String list, int number) {
        MusicPlayer p = getStaticField(TreeViewListMain.class, "musicPlayer");
        p.exchangeMusicNum(from, to);
        assertEquals(list, getStaticField(MusicPlayer.class, "musicList").toString());
        assertEquals(number, MusicPlayer.getNumber());
    }

    @Test
    public void movesDownAndUp() throws Exception {
        install();
        saveQueue(1, 2, 3, 4);
        launch();
        // Row 1 to row 3 takes id 2 from position 2 and puts it last, shifting 3 and 4 up; the
        // current track stays at position 1.
        move(1, 3, "{1=1, 2=3, 3=4, 4=2}", 1);
        // Moving the current track's row 0 to row 2 puts id 1 at position 3, and the number
        // follows it there.
        move(0, 2, "{1=3, 2=4, 3=1, 4=2}", 3);
        move(0, 3, "{1=4, 2=1, 3=2, 4=3}", 2);
        move(3, 0, "{1=3, 2=4, 3=1, 4=2}", 3);
        move(1, 0, "{1=4, 2=3, 3=1, 4=2}", 3);
        move(2, 0, "{1=1, 2=4, 3=3, 4=2}", 1);
        move(3, 1, "{1=1, 2=2, 3=4, 4=3}", 1);
    }
}
