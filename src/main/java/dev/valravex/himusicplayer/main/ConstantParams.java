/*
 * Holds the fixed values shared by the player screens and service. It defines five play lists,
 * each tying a list button, an add-to-list button, an on and off drawable and a stored list name
 * together. It also defines the four play modes with their icons, plus timer, gesture and counting
 * limits. PLAYMODE.next cycles the modes in declaration order, wrapping from the last back to the
 * first.
 */
package dev.valravex.himusicplayer.main;

import dev.valravex.himusicplayer.R;

public final class ConstantParams {
    public static final boolean DEBUG = false;
    //Play list
    enum PLAYLIST {
        /**
         * Each constant pairs view IDs and drawables with the name under which the list is stored;
         * MenuDialog4File wires the add button of every constant through values().
         */
        List1(R.id.playList1, R.id.add_to_playList1, R.drawable.favourite1_on, R.drawable.favourite1_off, "himp_play_list_1"),
        List2(R.id.playList2, R.id.add_to_playList2, R.drawable.favourite2_on, R.drawable.favourite2_off, "himp_play_list_2"),
        List3(R.id.playList3, R.id.add_to_playList3, R.drawable.favourite3_on, R.drawable.favourite3_off, "himp_play_list_3"),
        List4(R.id.playList4, R.id.add_to_playList4, R.drawable.favourite4_on, R.drawable.favourite4_off, "himp_play_list_4"),
        List5(R.id.playList5, R.id.add_to_playList5, R.drawable.favourite5_on, R.drawable.favourite5_off, "himp_play_list_5");

        private final int BUTTON_ID;
        private final int ADD_BUTTON_ID;
        private final int DRAWABLE_ON;
        private final int DRAWABLE_OFF;
        private final String NAME;

        PLAYLIST(int buttonId, int addButtonId, int drawableOn, int drawableOff, String name) {
            BUTTON_ID = buttonId;
            ADD_BUTTON_ID = addButtonId;
            DRAWABLE_ON = drawableOn;
            DRAWABLE_OFF = drawableOff;
            NAME = name;
        }

        int getButtonId() {
            return BUTTON_ID;
        }

        int getAddButtonId() {
            return ADD_BUTTON_ID;
        }

        int getDrawableOn() {
            return DRAWABLE_ON;
        }

        int getDrawableOff() {
            return DRAWABLE_OFF;
        }

        String getName() {
            return NAME;
        }
    }

    static final String CURRENT_LIST = "himp_current_play_list";
    //Timer
    static final int TIMER_LIMIT = 180;
    /**
     * Milliseconds the MusicPlayer counter thread sleeps between checks, so it ticks twice per
     * second.
     */
    static final int THREAD_INTERVAL = 500;
    //Gesture
    static final float VELOCITY_X = 150;

    //play mode
    enum PLAYMODE {
        Normal(R.drawable.mode_normal),
        Shuffle(R.drawable.mode_shuffle),
        Repeat(R.drawable.mode_repeat),
        RepeatOne(R.drawable.mode_repeat_one);

        private final int DRAWABLE;

        PLAYMODE(int drawable) {
            DRAWABLE = drawable;
        }

        int getDrawable() {
            return DRAWABLE;
        }

        PLAYMODE next() {
            // The modulo wraps the cycle: RepeatOne has ordinal 3, and (3 + 1) % 4 is 0, which
            // gives Normal.
            return values()[(ordinal() + 1) % values().length];
        }
    }

    public static final int CRITERIA_DAYS = 20;
    public static final int CRITERIA_TIMES = 40;
    /**
     * Defined as CRITERIA_TIMES, so changing that value changes this one too.
     */
    public static final int INTERVAL_TIMES = CRITERIA_TIMES;
}
