/*
 * Hosts the track tree and the current play list, and drives a bound music service. On create it
 * reads the stored root folder and builds the tree from track paths, along with a map from leaf
 * node ids to track ids. It then loads the saved current list into the drag-sort list and binds
 * the service when that list is not empty. Most state is static and exposed through package-level
 * static methods, which assume onCreate has run. Play, reload and play-list selection all refill
 * PLAY_LIST, then send Reload to a bound player or bind one through controlService.
 */
package dev.valravex.himusicplayer.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import dev.valravex.himusicplayer.DragSortController;
import dev.valravex.himusicplayer.DragSortListView;
import dev.valravex.himusicplayer.InMemoryTreeStateManager;
import dev.valravex.himusicplayer.R;
import dev.valravex.himusicplayer.RateThisApp;
import dev.valravex.himusicplayer.TreeBuilder;
import dev.valravex.himusicplayer.TreeConfigurationException;
import dev.valravex.himusicplayer.TreeNodeInfo;
import dev.valravex.himusicplayer.TreeStateManager;
import dev.valravex.himusicplayer.TreeViewList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Main activity: shows the track tree and the current play list.
 */
public final class TreeViewListMain extends Activity implements View.OnClickListener {

    private static ReceiverControl receiver = new ReceiverControl();

    static ViewOfVisualizer visualizerView = null;
    /**
     * Cleared here whenever a play list is started or reloaded.
     */
    static boolean IS_INITIAL = true;
    /**
     * A single set lives for the whole process and is handed to each new SimpleStandardAdapter, so
     * changeRootDir clears it rather than replacing it.
     */
    private static final Set<Long> selected = new HashSet<>();
    private static TreeStateManager<Long> manager = null;
    private static TreeViewList treeView;
    private static DragSortListView listView;
    private static ArrayAdapter<String[]> adapter;
    private static SimpleStandardAdapter simpleAdapter;

    private static MusicPlayer musicPlayer = null;

    private static Intent playIntent = null;
    private static boolean musicBound = false;
    private static Intent playListEdit;

    private static String rootDir = "";

    /**
     * Holds only leaf node ids, so a lookup returns null for directory nodes, which addToPlayList
     * uses to reject them.
     */
    private static Map<Long, Long> translateMap;
    /**
     * Track ids in play order. The list object is loaded once in onCreate and then cleared and
     * refilled in place.
     */
    private static List<Long> PLAY_LIST;

    private static ConstantParams.PLAYMODE currentMode = ConstantParams.PLAYMODE.Normal;

    static Activity activity;

    private static boolean isRinging = false;

    /**
     * musicBound turns true only once the connection arrives, some time after bindService returns.
     */
    private static ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicPlayer = ((MusicPlayer.MusicBinder) service).getService();
            musicBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicBound = false;
        }
    };

    /**
     * Moves the displayed row and passes the same two positions to the player. Nothing happens
     * while no player exists.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (musicPlayer != null) {
                if (from != to) {
                    final String[] item = adapter.getItem(from);
                    adapter.remove(item);
                    adapter.insert(item, to);
                    musicPlayer.exchangeMusicNum(from, to);
                }
            }
        }
    };

    /**
     * Removes only the displayed row. saveCurrentList later reads ids from these rows.
     */
    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            if (musicPlayer != null) {
                final String[] item = adapter.getItem(which);
                adapter.remove(item);
            }
        }
    };

    /**
     * number is 1-based, like the keys of getMusicDataList, so number 3 scrolls to list row 2.
     */
    static void changeNumber(int number, String[] mData) {
        adapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(number - 1);
        ReceiverControl.updateNotification(mData);
    }

    static TreeStateManager<Long> getManager() {
        return manager;
    }

    static SimpleStandardAdapter getSimpleAdapter() {
        return simpleAdapter;
    }

    static Map<Long, Long> getTranslateMap() {
        return translateMap;
    }

    static ConstantParams.PLAYMODE getCurrentMode() {
        return currentMode;
    }

    @Override
    public void onStart() {
        super.onStart();
        RateThisApp.onStart(this);
        // If the criteria for showing the "Rate this App" dialog are met,
        // show it.
        RateThisApp.showRateDialogIfNeeded(TreeViewListMain.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);

        rootDir = sp.getString("root_directory", "");
        // A stored folder that no longer exists is reset to "" and saved, so the tree is built
        // from "" instead.
        if (!rootDir.equals(""))
            if (!new File(rootDir).exists()) {
                final SharedPreferences.Editor spEditor = sp.edit();
                spEditor.putString("root_directory", (rootDir = "")).commit();
            }

        setContentView(R.layout.main_view);
        visualizerView = (ViewOfVisualizer) findViewById(R.id.visualizer);
        initializeListView();

        // The manager must exist before setTreeViewList, because TreeBuilder writes nodes into it,
        // and before the adapter is made.
        manager = new InMemoryTreeStateManager<>();
        translateMap = setTreeViewList();
        treeView = (TreeViewList) findViewById(R.id.mainTreeView);
        simpleAdapter = new SimpleStandardAdapter(this, selected, manager);
        treeView.setAdapter(simpleAdapter);
        registerForContextMenu(treeView);

        // This is the same call the collapse-all menu item makes.
        manager.collapseChildren(null);
        final ImageButton tm = (ImageButton) findViewById(R.id.top_menu);
        tm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopupMenu POPUP = new PopupMenu(activity, findViewById(R.id.top_menu));
                final MenuInflater inflater = POPUP.getMenuInflater();
                inflater.inflate(R.menu.main_menu, POPUP.getMenu());
                POPUP.show();
                // Popup clicks go to onOptionsItemSelected, so the popup and the options menu
                // share one handler.
                POPUP.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        return onOptionsItemSelected(item);
                    }
                });
            }
        });
        final ImageButton equ = (ImageButton) findViewById(R.id.equalizer);
        equ.setOnClickListener(new ViewOfEqualizer(activity));
        final ImageButton edit = (ImageButton) findViewById(R.id.edit);
        edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (playListEdit == null) playListEdit = new Intent(activity, PlayListEdit.class);
                startActivity(playListEdit);
            }
        });

        final ImageButton cls = (ImageButton) findViewById(R.id.close);
        cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopApp(true);
            }
        });

        final int[] ids = new int[]{R.id.reload, R.id.previous, R.id.playPause, R.id.next, R.id.mode};
        for (int id : ids) (findViewById(id)).setOnClickListener(this);

        // Each call-state change updates isRinging, and phoneCallEvent pauses the player only when
        // ringing begins.
        PhoneStateListener pSListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                isRinging = phoneCallEvent(state, incomingNumber);
            }
        };

        TelephonyManager tm2 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm2.listen(pSListener, PhoneStateListener.LISTEN_CALL_STATE);

        playIntent = new Intent(this, MusicPlayer.class);
        // PLAY_LIST must be loaded before updatePlayListView and controlService, both of which
        // read it. The service is bound at startup only if the saved list is not empty.
        PLAY_LIST = SQLConnection.getPlayList(ConstantParams.CURRENT_LIST);
        updatePlayListView();
        controlService();

        registerReceiver(receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the player whether this screen is in the foreground.
        if (musicPlayer != null) musicPlayer.setActivatedView(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (musicPlayer != null) musicPlayer.setActivatedView(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    static void unPluggedHeadset() {
        if (musicPlayer != null) musicPlayer.pauseWhenRinging();
    }

    static void remoteAction(MusicPlayer.PlayerAction action) {
        if (musicPlayer != null) musicPlayer.setStatus(action);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stopApp ends the process, so detaching the window shuts the whole app down.
        stopApp(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return (true);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return (super.onPrepareOptionsMenu(menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.collapse_all_menu_item:
                manager.collapseChildren(null);
                break;
            case R.id.clear_selected_item:
                simpleAdapter.clearSelected();
                simpleAdapter.refresh();
                break;
            case R.id.initialize_root_path:
                changeRootDir("");
            default:
                break;
        }
        return (true);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // This id is the tree node id, because SimpleStandardAdapter.getItemId returns the tree
        // id.
        final long ID = ((AdapterView.AdapterContextMenuInfo) menuInfo).id;
        final TreeNodeInfo<Long> info = manager.getNodeInfo(ID);

        final AlertDialog menuDialog;
        if (info.isWithChildren())
            menuDialog = new MenuDialog4Directory(this, ID);
        else {
            menuDialog = new MenuDialog4File(this, ID);
        }
        // Directories show their node name. Files show the first track field with everything up to
        // the last slash stripped, so "/music/a/song.mp3" becomes "song.mp3".
        menuDialog.setTitle(info.isWithChildren() ? manager.getNodeName(ID)
                : SQLConnection.getTrackData(translateMap.get(ID), false)[0].replaceAll("^(.*)\\/", ""));
        menuDialog.setIcon(android.R.drawable.ic_menu_set_as);
        menuDialog.show();
        treeView.setAlertDialog(menuDialog);
    }

    @Override
    public void onClick(View v) {
        // Reload rebuilds the play list from the selection, then sends Reload to a bound player or
        // binds one. An empty selection only shows a toast and leaves the list as it was.
        if (v.getId() == R.id.reload) {
            if (updateIdList()) {
                IS_INITIAL = false;
                if (musicBound) {
                    musicPlayer.setStatus(MusicPlayer.PlayerAction.Reload);
                } else controlService();
            } else {
                showToast(v, getString(R.string.select_any_item), Toast.LENGTH_SHORT);
            }
        }

        //when playPause has clicked.
        if (v.getId() == R.id.playPause) {
            //if the player is not running yet, start the service.
            if (musicPlayer == null) {
                //if current play list is empty, build it from the selected items.
                if (PLAY_LIST.size() == 0) updateIdList();
                //If the play list is not empty, play music.
                if (PLAY_LIST.size() > 0) {
                    IS_INITIAL = false;
                    if (musicBound) musicPlayer.setStatus(MusicPlayer.PlayerAction.Reload);
                    else controlService();
                } else showToast(v, getString(R.string.select_any_item), Toast.LENGTH_SHORT);
            } else {
                // Once a player exists, play/pause is handed to it as the Play action.
                musicPlayer.setStatus(MusicPlayer.PlayerAction.Play);
            }
        } else if (v.getId() == R.id.previous) {
            if (musicPlayer != null) musicPlayer.setStatus(MusicPlayer.PlayerAction.Previous);
        } else if (v.getId() == R.id.next) {
            if (musicPlayer != null) musicPlayer.setStatus(MusicPlayer.PlayerAction.Next);
        } else {
            // Mode is kept only in the static field, which others read through getCurrentMode. The
            // button image follows each step of next().
            if (v.getId() == R.id.mode) {
                final ImageButton mode = (ImageButton) findViewById(R.id.mode);
                currentMode = currentMode.next();
                mode.setImageResource(currentMode.getDrawable());
            }
        }
    }

    /**
     * Builds a custom toast from toast_layout, placed at the bottom.
     */
    private void showToast(View view, String msg, int duration) {
        View vg = View.inflate(activity, R.layout.toast_layout, null);
        TextView text = (TextView) vg.findViewById(R.id.toast_text);
        text.setText(msg);
        Toast toast = new Toast(this);
        toast.setView(vg);
        toast.setDuration(duration);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen instead of finishing, so the activity and playback keep
        // running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the directory tree of all tracks under rootDir.
     *
     * @return map from tree node id to track id
     */
    private static Map<Long, Long> setTreeViewList() {
        final Map<Long, Long> rt = new HashMap<>();
        final TreeBuilder<Long> treeBuilder = new TreeBuilder<>(manager);
        // count is the id of the next node, so ids run from 0 in the order nodes are added.
        long count = 0;
        String[] oldTrack = null;
        //getHomeTracks():returns list of all track of rootDir & under it.
        final Iterator<String[]> allTracks = SQLConnection.getHomeTracks(rootDir).iterator();
        String oldTracks = "";
        //iterate by track
        while (allTracks.hasNext()) {
            // hasGone stays true while the current path still matches the previous track's path
            // part by part.
            boolean hasGone = (oldTrack != null);
            final String[] track = allTracks.next();
            // Index 0 holds the empty part before the leading separator, hence the loop starts at
            // 1 and the depth is i - 1. For example, "/music/a/x.mp3" adds nodes 0 "music", 1 "a"
            // and 2 "x.mp3". Then "/music/a/y.mp3" adds only node 3 "y.mp3" at depth 2.
            final String[] values = track[1].split(File.separator);
            //path parts shared with the previous track are already in the tree;
            //once the paths differ, every remaining part is added as a new node

            for (int i = 1; i < values.length; i++) {
                // Each path is compared only with the previous one. Folders therefore merge only
                // when their tracks arrive one after another, and after the first differing part
                // every deeper part is added.
                if (!hasGone || (i >= oldTrack.length) || !oldTrack[i].equals(values[i])) {
                    hasGone = false;
                    try {
                        treeBuilder.sequentiallyAddNextNode(count++, i - 1, values[i]);
                    } catch (TreeConfigurationException ex) {
                        // Rethrown with both paths, so the message shows which pair of tracks
                        // broke the sequential build.
                        final String msg = String.format(
                                "Track:%s, oldTrack:%s, Native Log: %s", track[1], oldTracks,
                                ex.getMessage()
                        );
                        throw new TreeConfigurationException(msg);
                    }
                }
            }

            // The last node added is this track's leaf, so its id maps to the track id. In the
            // example above, 2 maps to x.mp3's id and 3 maps to y.mp3's id.
            rt.put(count - 1, Long.valueOf(track[0]));
            oldTrack = values;
            oldTracks = track[1];
        }
        return (rt);
    }

    /**
     * @param id:converts to fileId which specified by View.OnClickListener.
     * @param playListName:name of play list.
     * @return false if the id has no track
     */
    static boolean addToPlayList(Long id, String playListName) {
        // Directory or unknown ids have no entry, so false is returned and nothing is stored.
        if (translateMap.get(id) == null) return false;
        SQLConnection.addToPlayList(playListName, translateMap.get(id));
        return true;
    }

    private boolean updateIdList() {
        final List<Long> idList = new ArrayList<>();
        final Set<Long> selected = simpleAdapter.getSelected();
        // An empty selection leaves PLAY_LIST and the stored list unchanged.
        if (selected.size() == 0) return false;
        for (Long id : selected) idList.add(id);
        // Node ids follow the tree build order, so sorting makes the play list follow tree order
        // rather than click order.
        Collections.sort(idList);
        PLAY_LIST.clear();
        for (Long id : idList) PLAY_LIST.add(translateMap.get(id));
        SQLConnection.savePlayList(ConstantParams.CURRENT_LIST, PLAY_LIST);
        updatePlayListView();
        return true;
    }

    /**
     * Takes track ids directly, not node ids, so no translation is done. The list shown is not
     * saved here.
     */
    static void selectMusicFromPlayList(List<Long> idList) {
        PLAY_LIST.clear();
        for (Long id : idList) PLAY_LIST.add(id);
        updatePlayListView();
        IS_INITIAL = false;
        if (musicBound) musicPlayer.setStatus(MusicPlayer.PlayerAction.Reload);
        else controlService();
    }

    static SparseArray<Long> getMusicDataList() {
        final SparseArray<Long> rt = new SparseArray<>();
        // Keys are 1-based: positions 0, 1 and 2 become keys 1, 2 and 3, because i is incremented
        // inside the put call.
        for (int i = 0; i < PLAY_LIST.size(); rt.put(i + 1, PLAY_LIST.get(i++))) ;
        return rt;
    }

    private void initializeListView() {
        listView = (DragSortListView) findViewById(R.id.currentPlayList);
        adapter = new ArrayAdapter<String[]>(this, R.layout.drag_sort_list_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row shows the track id string from field 0 and the name from field 1.
                // Inflated views are reused, but a new holder is made on every call.
                View rowView = convertView;
                if (rowView == null) {
                    Activity activity = (Activity) getContext();
                    LayoutInflater inflater = activity.getLayoutInflater();
                    rowView = inflater.inflate(R.layout.drag_sort_list_item, parent, false);
                }
                ViewHolder holder = new ViewHolder();
                holder.id = (TextView) rowView.findViewById(R.id.currentPlayListItemId);
                holder.id.setText(getItem(position)[0]);
                holder.name = (TextView) rowView.findViewById(R.id.currentPlayListItem);
                holder.name.setText(getItem(position)[1]);
                rowView.setTag(holder);
                return rowView;
            }

            class ViewHolder {
                TextView id;
                TextView name;
            }
        };
        listView.setAdapter(adapter);

        listView.setDropListener(onDrop);
        listView.setRemoveListener(onRemove);

        DragSortController controller = new DragSortController(listView);
        // Rows can be reordered by dragging, and removal through the controller is turned off.
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        listView.setDragEnabled(true);

        listView.setScrollingCacheEnabled(false);
    }

    static boolean updatePlayListView() {
        boolean rt = false;

        adapter.clear();

        if (PLAY_LIST.size() != 0) {
            for (Long id1 : PLAY_LIST) {
                adapter.add(new String[]{
                        id1.toString(),
                        SQLConnection.getTrackData(id1, false)[0].replaceAll("/.*/", "")});
            }
            rt = true;
        }
        return rt;
    }

    /**
     * Sets a new rootDir and rebuilds the tree.
     *
     * @param rootPath path appended to rootDir, or "" to reset it
     */
    static void changeRootDir(String rootPath) {
        // A non-empty path is appended as is, with no separator added, so "/music" plus "/rock"
        // gives "/music/rock". An empty path resets the root.
        rootDir = (rootPath.equals("")) ? "" : rootDir + rootPath;
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        sp.edit().putString("root_directory", rootDir).commit();
        // Rebuilds in the same order as onCreate: new manager, then map, cleared selection, new
        // adapter, and a collapsed tree.
        manager = new InMemoryTreeStateManager<>();
        translateMap = setTreeViewList();
        selected.clear();
        simpleAdapter = new SimpleStandardAdapter((TreeViewListMain) activity, selected, manager);
        treeView.setAdapter(simpleAdapter);
        activity.registerForContextMenu(treeView);
        manager.collapseChildren(null);
    }

    static void stopApp(boolean mediaActivate) {
        // Saves the rows as displayed before shutting down.
        if (mediaActivate) saveCurrentList();
        try {
            // Unbinds only with a non-empty list, matching controlService, which binds only then.
            if (PLAY_LIST.size() > 0) {
                activity.unbindService(musicConnection);
                activity.stopService(playIntent);
            }
            musicPlayer = null;
            ReceiverControl.eraseNotification();
            activity.finish();
        } catch (NullPointerException e) {
            return;
        } finally {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    static void saveCurrentList() {
        final List<Long> idList = new ArrayList<>();
        // Ids are read back from the rows, so a drag reorder is saved in displayed order.
        for (int i = 0; i < adapter.getCount(); idList.add(Long.valueOf(adapter.getItem(i++)[0]))) ;
        SQLConnection.savePlayList(ConstantParams.CURRENT_LIST, idList);
    }

    private boolean phoneCallEvent(int state, String incomingNumber) {
        // Any state other than idle or ringing keeps the previous value, so ringing stays true
        // through an answered call until the line is idle. The player is paused only on the change
        // into ringing.
        boolean rt = isRinging;
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                rt = false;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if (!isRinging && musicPlayer != null) musicPlayer.pauseWhenRinging();
                rt = true;
                break;
        }
        return rt;
    }

    private static void controlService() {
        // Binds and starts only with a non-empty list and no binding yet. BIND_AUTO_CREATE creates
        // the service when needed.
        if (PLAY_LIST.size() > 0 && !musicBound) {
            activity.bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
            activity.startService(playIntent);
        }
    }

}
