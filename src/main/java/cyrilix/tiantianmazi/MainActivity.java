/*
 * Shows the bookshelf as a three-column staggered grid and keeps it current while the activity
 * lives. onCreate fills the adapter with the add tile, then every stored book. The activity is
 * registered with the default EventBus, so a BookEvent with ACTION_CREATE appends that book to the
 * grid. Registration in onCreate is paired with unregistration in onDestroy.
 */
package cyrilix.tiantianmazi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cyrilix.dao.helper.TTDaoService;
import cyrilix.dao.helper.model.Book;
import cyrilix.tiantianmazi.adapter.BookAdapter;
import cyrilix.tiantianmazi.events.BookEvent;

/**
 * The shelf: the add tile first, then one cover tile per stored book.
 */
public class MainActivity extends AppCompatActivity {
    private BookAdapter mBookAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered for the activity's whole life, so a book saved in NewBookActivity reaches
        // this shelf while it is in the background.
        EventBus.getDefault().register(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mBookAdapter = new BookAdapter();
        // Added before the books so the add tile comes first.
        mBookAdapter.setData("", BookAdapter.TYPE_ADD_NEW);
        mBookAdapter.setDatas(TTDaoService.getBookDao().getAllBooks(), BookAdapter.TYPE_BOOKS);
        recyclerView.setAdapter(mBookAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookEvent(BookEvent bookEvent) {
        if (bookEvent.getActionType() == BookEvent.ACTION_CREATE) {
            // The event's tag holds the saved Book, which is how NewBookActivity posts it.
            mBookAdapter.addData((Book) bookEvent.getTag(), BookAdapter.TYPE_BOOKS);
            mBookAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep a reference to the destroyed activity and go on
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
