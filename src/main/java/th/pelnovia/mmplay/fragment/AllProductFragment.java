/*
 * Shows a vertical product list with dividers between rows. onCreateView inflates the layout and
 * passes the root to initView, which creates an empty productLists, wraps it in AllProductAdapter
 * and connects the layout manager, divider and adapter to the RecyclerView.
 */
package th.pelnovia.mmplay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.adapter.AllProductAdapter;
import th.pelnovia.mmplay.model.ProductList;

public class AllProductFragment extends Fragment {

    /**
     * Replaced on each initView call, so each newly created view starts from an empty list.
     */
    private List<ProductList> productLists;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_all_product, viewGroup, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        productLists = new ArrayList<>();
        AllProductAdapter allProductAdapter = new AllProductAdapter(getContext(), productLists);

        // Vertical and not reversed, so item 0 is at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Tells RecyclerView that changes to its content do not change its own size, so it can
        // skip re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // The divider takes its orientation from the layout manager, so dividers follow whatever
        // orientation is set above.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
        recyclerView.setAdapter(allProductAdapter);
        allProductAdapter.notifyDataSetChanged();
    }
}
