/*
 * Shows up to three horizontal lists (parts, episodes and related content) that are passed in when
 * the fragment is created. newInstance wraps each list with Parceler and stores it in the argument
 * Bundle. onCreateView unwraps the lists into the fields, inflates the layout and then calls
 * initView. initView binds the views, gives each RecyclerView a layout manager, and then either
 * attaches an adapter or hides that section's header and list. The fields must be filled before
 * initView runs, because it reads their sizes.
 */
package th.pelnovia.mmplay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.parceler.Parcels;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.L;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.adapter.EpisodesAdapter;
import th.pelnovia.mmplay.adapter.PartAdapter;
import th.pelnovia.mmplay.adapter.RelateAdapter;
import th.pelnovia.mmplay.model.Episode_List;
import th.pelnovia.mmplay.model.Parts;
import th.pelnovia.mmplay.model.Relate_Content;

public class PlaylistFragment extends Fragment {

    /**
     * These Bundle keys are shared by newInstance, which writes the lists, and onCreateView, which
     * reads them back; if only one side changes, that list is lost.
     */
    public static String ARGUMENTS_PARTS ="list_parts";
    public static String ARGUMENTS_EPISODES ="list_episodes";
    public static String ARGUMENTS_RELATE ="list_relate";
    /**
     * These are filled from the arguments in onCreateView, and initView then calls size() on the
     * parts and episodes lists.
     */
    List<Parts> episode_part = null;
    List<Episode_List> episode_list  = null;
    List<Relate_Content> relate_lists  = null;
    RecyclerView recyclerViewPart,recyclerViewEpisodes,recyclerViewRelate;
    TextView tvPart,tvEpisodes,tvRelate;
    /**
     * Parcels.wrap turns each plain List into a Parcelable so it can go in the Bundle. Fragment
     * arguments are restored by the framework when the fragment is re-created, so the lists
     * survive that.
     */
    public static PlaylistFragment newInstance(
            List<Parts> episode_part,
            List<Episode_List> episode_list,
            List<Relate_Content> relate_contents) {
        PlaylistFragment fragment = new PlaylistFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGUMENTS_PARTS,Parcels.wrap(episode_part));
        bundle.putParcelable(ARGUMENTS_EPISODES,Parcels.wrap(episode_list));
        bundle.putParcelable(ARGUMENTS_RELATE,Parcels.wrap(relate_contents));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so all input has to
     * come through the arguments set by newInstance.
     */
    public PlaylistFragment() {
        // Required empty public constructor

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Each list is unwrapped with the same key that newInstance used to wrap it.
        episode_part = Parcels.unwrap(getArguments().getParcelable(ARGUMENTS_PARTS));
        episode_list = Parcels.unwrap(getArguments().getParcelable(ARGUMENTS_EPISODES));
        relate_lists = Parcels.unwrap(getArguments().getParcelable(ARGUMENTS_RELATE));

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        // This has to come after the three assignments above, because initView reads the lists.
        initView(view);
        return view;
    }

    private void initView(View view) {
        tvPart = view.findViewById(R.id.tvPart);
        tvEpisodes = view.findViewById(R.id.tvEpisodes);
        tvRelate = view.findViewById(R.id.tvRelate);
        recyclerViewPart = view.findViewById(R.id.recyclerViewPart);
        recyclerViewEpisodes = view.findViewById(R.id.recyclerViewEpisodes);
        recyclerViewRelate = view.findViewById(R.id.recyclerViewRelate);

        recyclerViewPart.setHasFixedSize(true);
        recyclerViewEpisodes.setHasFixedSize(true);
        recyclerViewRelate.setHasFixedSize(true);

        if (LocalUtils.getLanguage(getActivity()).equals("th")){
            tvPart.setText(getString(R.string.cuts));
            tvEpisodes.setText(getString(R.string.episodes));
            tvRelate.setText(getString(R.string.related));
        }else {
            tvPart.setText(getString(R.string.cuts));
            tvEpisodes.setText(getString(R.string.episodes));
            tvRelate.setText(getString(R.string.related));
        }
        // Each RecyclerView gets its own manager, since a single LayoutManager cannot be attached
        // to more than one RecyclerView.
        LinearLayoutManager linearLayoutManagerPart
                = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayoutManagerEpisodes
                = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayoutManagerRelate
                = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPart.setLayoutManager(linearLayoutManagerPart);
        recyclerViewEpisodes.setLayoutManager(linearLayoutManagerEpisodes);
        recyclerViewRelate.setLayoutManager(linearLayoutManagerRelate);
        L.i("episode_part.size() " + episode_part.size());
        // The parts section is shown only when there are three or more parts. With exactly two
        // parts, both the header and the list are hidden. If the adapter constructor throws, the
        // section is hidden the same way.
        if (episode_part.size() > 2) {
            try {
                PartAdapter adapter = new PartAdapter(getActivity(), episode_part);
                recyclerViewPart.setAdapter(adapter);
            } catch (Exception e) {
                tvPart.setVisibility(View.GONE);
                recyclerViewPart.setVisibility(View.GONE);
            }
        } else {
            tvPart.setVisibility(View.GONE);
            recyclerViewPart.setVisibility(View.GONE);
        }
        L.i("episode_list.size() " + episode_list.size());
        // The episodes section needs at least two entries. With a single episode, its header and
        // list are hidden.
        if (episode_list.size() > 1) {
            try {
                EpisodesAdapter adapter = new EpisodesAdapter(getActivity(), episode_list);
                recyclerViewEpisodes.setAdapter(adapter);
            } catch (Exception e) {
                tvEpisodes.setVisibility(View.GONE);
                recyclerViewEpisodes.setVisibility(View.GONE);
            }
        } else {
            tvEpisodes.setVisibility(View.GONE);
            recyclerViewEpisodes.setVisibility(View.GONE);
        }
        // The related section has no size check, so it stays visible whenever the adapter can be
        // built; it is hidden only if the constructor or setAdapter throws.
        try {
            RelateAdapter adapter = new RelateAdapter(getActivity(), relate_lists);
            recyclerViewRelate.setAdapter(adapter);
        } catch (Exception e) {
            tvRelate.setVisibility(View.GONE);
            recyclerViewRelate.setVisibility(View.GONE);
        }
    }


}
