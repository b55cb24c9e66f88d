/*
 * Lists the bundled songs. onCreateView inflates the layout, fills the static songNames with five
 * display names and gives them to a DefaultSongAdapter on the ListView. songResIds holds the raw
 * resources in the same order as the names, birthday first and funday last.
 */
package app.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.ui.adapter.DefaultSongAdapter;

import com.bridetia.photovideomaker.moviemaker.R;

import java.util.ArrayList;

public class DefaultSongFragment extends Fragment {
    public DefaultSongAdapter adapter;
    public ListView listView;
    public static int[] songResIds = new int[]{
            R.raw.birthday_music,
            R.raw.color_party_music,
            R.raw.dubstep_music,
            R.raw.energy_beat_music,
            R.raw.funday_music};
    public static ArrayList<String> songNames;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.deflayo_vault_song, container, false);
        listView = view.findViewById(R.id.lv_default_song);
        // The static list is replaced on every view creation, so returning to this screen does not
        // duplicate the five names.
        songNames = new ArrayList<>();
        songNames.add("Birthday Music");
        songNames.add("Color Party Music");
        songNames.add("Dubstep Music");
        songNames.add("Energy Beat Music");
        songNames.add("Funday Music");
        adapter = new DefaultSongAdapter(getActivity(), songNames);
        listView.setAdapter(adapter);
        return view;
    }
}
