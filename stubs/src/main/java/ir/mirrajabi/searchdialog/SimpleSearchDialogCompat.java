// Stands in for SearchDialog's SimpleSearchDialogCompat (ir.mirrajabi): a list dialog filtered by a search field.
package ir.mirrajabi.searchdialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the items by title. While filtering automatically (the default), each change of the
 * search text keeps the items whose title holds it, ignoring case.
 */
public class SimpleSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat {
    private final ArrayList<T> items;
    private final ArrayList<T> shown;
    private final ArrayAdapter<T> adapter;
    private boolean filterAutomatically = true;

    /**
     * filter is unused: the dialog matches titles itself.
     */
    public SimpleSearchDialogCompat(Context context, String title, String searchHint, Filter filter,
                                    ArrayList<T> items, final SearchResultListener<T> listener) {
        super(context);
        this.items = items;
        shown = new ArrayList<>(items);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(20);
        layout.addView(titleView);
        EditText search = new EditText(context);
        search.setHint(searchHint);
        search.setSingleLine(true);
        layout.addView(search);
        ListView list = new ListView(context);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        adapter = new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, shown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getTitle());
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T item = shown.get(position);
                listener.onSelected(SimpleSearchDialogCompat.this, item, SimpleSearchDialogCompat.this.items.indexOf(item));
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (filterAutomatically) {
                    showMatching(s.toString());
                }
            }
        });
        setContentView(layout);
    }

    public void setFilterAutomatically(boolean filterAutomatically) {
        this.filterAutomatically = filterAutomatically;
    }

    private void showMatching(String text) {
        String query = text.toLowerCase(Locale.getDefault());
        shown.clear();
        for (T item : items) {
            if (item.getTitle().toLowerCase(Locale.getDefault()).contains(query)) {
                shown.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
