package app.garrora.com.support;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore(page) when a scroll brings the list's last row into view, or when rows have been
 * added while it shows. Scrolling back to the same end asks again, so a page that wasn't fetched
 * can be asked for once more; the callers keep a pending request from being sent twice.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private int previousTotal = 0;
    private int current_page = 1;
    private boolean atEnd = false;

    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = mLinearLayoutManager.getItemCount();
        boolean wasAtEnd = atEnd;
        atEnd = totalItemCount > 0 && mLinearLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1;
        if (atEnd && (!wasAtEnd || totalItemCount > previousTotal)) {
            previousTotal = totalItemCount;
            current_page++;
            onLoadMore(current_page);
        }
    }

    public abstract void onLoadMore(int current_page);
}
