/*
 * Shows a comment thread in a vertical RecyclerView, seeded with two sample comments, and adds a
 * comment locally when the send button is pressed. onCreateView binds the views, builds
 * commentList and CommentAdapter, then registers the click and scroll listeners. The click handler
 * appends to commentList, notifies the adapter of the insert, scrolls to the new row and hides the
 * keyboard.
 */
package th.pelnovia.mmplay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.adapter.CommentAdapter;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.model.Comment;

public class CommentFragment extends Fragment {
    View relativeLayout;
    RecyclerView recyclerView;
    Button btnComment;
    EditText edtComment;
    List<Comment> commentList;
    CommentAdapter adapter;
    LinearLayoutManager layoutManager;
    int firstVisibleInListview;
    private static int displayedposition;

    public CommentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        relativeLayout = view.findViewById(R.id.relativeLayout);
        btnComment = view.findViewById(R.id.btnComment);
        edtComment = view.findViewById(R.id.edtComment);
        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // This is read before the manager is attached to a RecyclerView, so with no child views it
        // holds RecyclerView.NO_POSITION (-1).
        firstVisibleInListview = layoutManager.findFirstVisibleItemPosition();
        recyclerView.setLayoutManager(layoutManager);

        commentList = new ArrayList<>();
        commentList.add(new Comment("http://www.specialimages.co.uk/blog/wp-content/uploads/2013/06/LinkedIn-profile-photo2.jpg", "Sneezy Mufasa", "ชอบมาก", "2017-01-02 18:30:00"));
        commentList.add(new Comment("http://www.specialimages.co.uk/blog/wp-content/uploads/2013/06/LinkedIn-profile-photographer2.jpg", "Adams Nala", "good video", "2017-02-18 15:00:00"));

        // The adapter is created over commentList, and the click handler below adds to that list
        // and then notifies the adapter.
        adapter = new CommentAdapter(getContext(), commentList);
        recyclerView.setAdapter(adapter);
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed but not checked, so a blank entry is added as an empty
                // comment under the stored user name and the current date from
                // GlobalMethod.getDate.
                commentList.add(new Comment("http://www.freeiconspng.com/uploads/user-icon-png-person-user-profile-icon-20.png",
                        MyPreferences.getPrefUserName(getContext()),
                        edtComment.getText().toString().trim(), GlobalMethod.getDate()));
                // The new comment is last, at getItemCount() - 1. With the two seeded comments,
                // the first send notifies position 2.
                adapter.notifyItemInserted(adapter.getItemCount() - 1);
                Toast.makeText(getContext(), getResources().getString(R.string.send_comment_success), Toast.LENGTH_SHORT).show();
                edtComment.setText("");
                // Offset 0 places the new comment's top at the top edge of the list, as far as the
                // list can scroll.
                layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
                InputMethodManager inputManager = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the input field's window token to close the keyboard that was opened for
                // typing.
                inputManager.hideSoftInputFromWindow(edtComment.getWindowToken(), 0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return view;
    }
}
