/*
 * Shows the current user's comments by placing a CommentListFragment in the fragment_container of
 * the shared activity_container layout. onCreate sets the layout, and initViews adds the fragment
 * only while the container is still empty.
 */
package net.drareren.pandago.ui.main.person;

import android.os.Bundle;

import net.drareren.pandago.R;
import net.drareren.pandago.ui.BaseToolbarActivity;

public class CommentActivity extends BaseToolbarActivity {

    @Override
    protected void initViews() {
        // A recreated activity keeps the fragment that the fragment manager restored.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) return;
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, new CommentListFragment())
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }
}
