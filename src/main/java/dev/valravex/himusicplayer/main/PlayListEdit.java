/*
 * Shows the tracks of one of the fixed playlists in ConstantParams.PLAYLIST and lets the user
 * switch lists, reorder rows by dragging, delete rows, and then save, play, or overwrite the list.
 * onResume shows a loading panel and posts onResumeContent, which reads member ids through
 * SQLConnection.getPlayList and builds one row per track with getTrackData. Edits change only the
 * adapter and reveal the save button. savePlayList writes the adapter's order back, and
 * addToPlayList replaces the list with the playing list. The current list, buttons and adapter are
 * static and shared by every method here.
 */
package dev.valravex.himusicplayer.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dev.valravex.himusicplayer.DragSortController;
import dev.valravex.himusicplayer.DragSortListView;
import dev.valravex.himusicplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlayListEdit extends Activity implements View.OnClickListener {
	
	/**
	 * Static, so these outlive one activity instance and onCreate refills them each time.
	 * plButtonMap maps each playlist's button id to its Button. currentList is the list shown, and
	 * it is the target of every save and overwrite.
	 */
	private static Map<Integer, Button> plButtonMap = new HashMap<Integer, Button>();
	/**
	 * Each row is a String[5] of id, file path, artist, title and artwork path, as built by
	 * addMusicDataToList.
	 */
	private static ArrayAdapter<String[]> adapter;
	private static ImageButton addToPlayList, startPlayList, savePlayList;
	private static ConstantParams.PLAYLIST currentList = ConstantParams.PLAYLIST.List1;
	private static DragSortListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_view);
		
		// ボタンの設定
		for (ConstantParams.PLAYLIST playList: ConstantParams.PLAYLIST.values()) {
			plButtonMap.put(playList.getButtonId(), (Button)findViewById(playList.getButtonId()));
			plButtonMap.get(playList.getButtonId()).setOnClickListener(this);
		}
		addToPlayList = (ImageButton)findViewById(R.id.addToPlayList);
		startPlayList = (ImageButton)findViewById(R.id.startPlayList);
		savePlayList = (ImageButton)findViewById(R.id.savePlayList);
		addToPlayList.setOnClickListener(this);
		startPlayList.setOnClickListener(this);
		savePlayList.setOnClickListener(this);
		
		// リストの作成
		adapter = new ArrayAdapter<String[]>(this, R.layout.editlistview) {
			// A new holder is bound on every call, whether the view is recycled or not, so the
			// trash listener always captures this call's position.
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
					convertView = inflater.inflate(R.layout.editlistview, parent, false);
				}
				
				ViewHolder h = new ViewHolder();
				h.btn = (ImageButton)convertView.findViewById(R.id.trush_button);
				h.btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row is removed through the list view with a 150 ms animation, and
						// onRemove drops the adapter entry. The save button appears because the
						// stored list now differs.
						listView.removeItem(position, 150);
						savePlayList.setVisibility(View.VISIBLE);
					}
				});
				h.id = (TextView)convertView.findViewById(R.id.edit_id);
				h.id.setText(getItem(position)[0]);
				
				// アートワークの設定
				h.image = (ImageView)convertView.findViewById(R.id.edit_image);
				// Rows from addMusicDataToList always have five entries. The artwork entry can
				// still be null, and then the placeholder image is shown.
				if (getItem(position).length == 5
						&& getItem(position)[4] != null) {
					File img = new File(getItem(position)[4]);
					h.image.setImageBitmap(BitmapFactory.decodeFile(img.getAbsolutePath()));
				} else {
					h.image.setImageResource(R.drawable.no_image);
				}
				
				h.path = (TextView)convertView.findViewById(R.id.edit_path);
				h.path.setText(getItem(position)[1]);
				
				h.artist = (TextView)convertView.findViewById(R.id.edit_artist);
				h.artist.setText("[Artist] " + getItem(position)[2]);
				
				h.title = (TextView)convertView.findViewById(R.id.edit_title);
				h.title.setText("[Title] " + getItem(position)[3]);
				
				convertView.setTag(h);
				return convertView;
			}
			
			class ViewHolder {
				ImageButton btn;
				TextView id;
				TextView path;
				TextView artist;
				TextView title;
				ImageView image;
			}
		};
		listView = (DragSortListView)findViewById(R.id.editPlayList);
		listView.setAdapter(adapter);
		listView.setDropListener(onDrop);
		listView.setRemoveListener(onRemove);
		
		// Drags only sort, because swipe removal is turned off, so a row is deleted only by its
		// trash button.
		DragSortController controller = new DragSortController(listView);
		controller.setRemoveEnabled(false);
		controller.setSortEnabled(true);
		listView.setFloatViewManager(controller);
		listView.setOnTouchListener(controller);
		listView.setDragEnabled(true);
	}
	
	@Override
	public void onClick(View view) {
		// Playlist buttons are checked first. A match switches lists and returns before any dialog
		// is built.
		for (ConstantParams.PLAYLIST pl: ConstantParams.PLAYLIST.values()) {
			if (view.getId() == pl.getButtonId()) {
				renewPage(pl);
				return;
			}
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// Overwriting replaces the shown list's stored members, so it asks for confirmation first.
		if (view.getId() == R.id.addToPlayList) {
			alertDialogBuilder.setMessage(R.string.override_play_list);
			alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					addToPlayList();
				}
			});
			alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			});
			alertDialogBuilder.show();
		} else if (view.getId() == R.id.startPlayList) {
			playCurrentList(view);
		} else if (view.getId() == R.id.savePlayList) {
			alertDialogBuilder.setMessage(R.string.save_play_list);
			alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					savePlayList();
				}
			});
			alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			});
			alertDialogBuilder.show();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// renewPage also calls this directly to switch lists. The adapter is cleared now, and
		// again by each delayed reload before it refills it.
		findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
		// Lights the current list's button. renewPage has already dimmed the previous one.
		plButtonMap.get(currentList.getButtonId()).setBackgroundResource(currentList.getDrawableOn());
		adapter.clear();
		
		// リストの読み込みを少し遅らせて実行する
		new Handler().postDelayed(new Runnable() {
			// Runs on the main thread 100 ms after onResume returns, while the loading panel is
			// showing.
			@Override
			public void run() {
				onResumeContent();
			}
		}, 100);
	}
	
	private void onResumeContent() {
		// Two quick list switches post two reloads. Without this second clear, both would append
		// and every row would appear twice.
		adapter.clear();
		// Freshly loaded rows match the store, so there is nothing to save until an edit.
		savePlayList.setVisibility(View.INVISIBLE);
		
		for(Long id: SQLConnection.getPlayList(currentList.getName())) {
			addMusicDataToList(id);
		}
		
		startPlayList.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.loadingPanel).setVisibility(View.GONE);
	}
	
	private boolean addMusicDataToList(Long id) {
		String[] musicData = SQLConnection.getTrackData(id, true);
		// Ids whose track is found in neither media table are skipped. They disappear from the
		// view and, after the next save, from the stored list.
		if (musicData == null || musicData.length != 4) {
			return false;
		}
		
		// For example, id 42 with {"/sdcard/a.mp3", "Art", "Tit", ""} becomes {"42",
		// "/sdcard/a.mp3", "Art", "Tit", ""}, with the id in front.
		String[] editItemData = new String[5];
		editItemData[0] = id.toString();
		System.arraycopy(musicData, 0, editItemData, 1, 4);
		adapter.add(editItemData);
		return true;
	}
	
	private void addToPlayList() {
		// Called before the read below, so the CURRENT_LIST playlist holds what this call stored.
		TreeViewListMain.saveCurrentList();
		
		// 現在の再生リストを取得し、選択中のプレイリストに上書き保存する
		List<Long> idList = SQLConnection.getPlayList(ConstantParams.CURRENT_LIST);
		SQLConnection.savePlayList(currentList.getName(), idList);
		renewPage(currentList);
	}
	
	private void playCurrentList(View view) {
		List<Long> idList = new ArrayList<Long>();
		// Takes the rows in their displayed order, including edits that are not yet saved.
		for (int i = 0 ; i < adapter.getCount() ; i++) {
			idList.add(Long.valueOf(adapter.getItem(i)[0]));
		}
		
		if (idList.size() == 0) {
			showToast(view, getString(R.string.select_any_item), Toast.LENGTH_SHORT);
		} else {
			TreeViewListMain.selectMusicFromPlayList(idList);
		}
	}
	
	private void savePlayList() {
		List<Long> idList = new ArrayList<Long>();
		for (int i = 0 ; i < adapter.getCount() ; i++) {
			idList.add(Long.valueOf(adapter.getItem(i)[0]));
		}
		// Replaces the stored members with the adapter's order, each row's index becoming its play
		// order.
		SQLConnection.savePlayList(currentList.getName(), idList);
		savePlayList.setVisibility(Button.INVISIBLE);
		if (idList.size() == 0)
			startPlayList.setVisibility(Button.INVISIBLE);
	}
	
	private boolean renewPage(ConstantParams.PLAYLIST playList) {
		// The old button is dimmed before currentList changes, because onResume only lights the
		// new list's button.
		plButtonMap.get(currentList.getButtonId()).setBackgroundResource(currentList.getDrawableOff());
		currentList = playList;
		onResume();
		return true;
	}
	
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// The item is removed, then inserted at to. With rows A B C D, drop(0, 2) gives B C D
			// and then B C A D, so A ends at index 2.
			if (from != to) {
				String[] item = adapter.getItem(from);
				adapter.remove(item);
				adapter.insert(item, to);
				
				savePlayList.setVisibility(View.VISIBLE);
			}
		}
	};
	
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// ArrayAdapter.remove matches with equals, which for String[] is identity. So exactly
			// this row goes, even if another row holds the same id.
			adapter.remove(adapter.getItem(which));
		}
	};
	
	private void showToast(View view, String msg, int duration) {
		View toastView = View.inflate(this, R.layout.toast_layout, null);
		TextView text = (TextView)toastView.findViewById(R.id.toast_text);
		text.setText(msg);
		Toast toast = new Toast(this);
		toast.setView(toastView);
		toast.setDuration(duration);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
	}
	
}
