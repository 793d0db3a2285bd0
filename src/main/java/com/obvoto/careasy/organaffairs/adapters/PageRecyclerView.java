/*
 * Shows items in a horizontally scrolling grid of three rows and three columns per page, and snaps
 * to whole pages after a drag. The outer view adds up scroll distance in onScrolled. When
 * scrolling stops, onScrollStateChanged picks a page, smooth-scrolls to it and updates the
 * PageIndicatorView. The inner PageAdapter pads the list to whole pages and maps each cell
 * position to an item index through the shared currentItemIndex field before passing it to a
 * PageItemListener. setIndicator must be called before setAdapter, because setAdapter uses the
 * indicator, and the adapter passed in must be a PageAdapter.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 文件描述：分页的RecyclerView
 * 通过不同的方式处理GridLayoutManager的列偏移，
 * 从而呈现出按列偏移的分页效果。
 */
public class PageRecyclerView extends RecyclerView {
    private Context context = null;
    private PageAdapter adapter = null;
    /**
     * Horizontal offset accumulated while dragging
     */
    private float scrollOffset = 0;
    /**
     * Horizontal offset total
     */
    private float totalScrolled = 0;
    //Grid row number
    private int rows = 3;
    //Grid column number
    private int columns = 3;
    /**
     * Page count
     */
    private int pageCount = 0;
    /**
     * Current page
     */
    private int currentPage = 1;
    /**
     * Page spacing
     */
    private int pageMargin = 0;
    /**
     * Page indicator
     */
    private PageIndicatorView indicator = null;
    /**
     * The scroll distance which triggers the page turning
     */
    private int slopWidth;
    /**
     * Current item positions, used to index the item adapted to the viewholder
     */
    private int currentItemIndex = 0;
    /**
     * RecyclerView scroll states
     */
    private int scrollState = SCROLL_STATE_IDLE;


    public PageRecyclerView(Context context) {
        this(context, null);
    }

    public PageRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PageRecyclerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    private AutoGridLayoutManager layoutManager;

    /**
     * Initializing
     *
     * @param context Context
     */
    private void init(Context context) {
        this.context = context;
        // Uses rows as the span count of a horizontal grid; updatePageCount later passes the page
        // count to layoutManager.setColumns.
        layoutManager = new AutoGridLayoutManager(this.context, rows, LinearLayout.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }


    /**
     * Set Page spacing
     *
     * @param pageMargin The page spacing
     */
    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    /**
     * Set the page indicator
     *
     * @param indicator The indicator view
     */
    public void setIndicator(PageIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(widthSpec, heightSpec);
        super.onMeasure(widthSpec, heightSpec);
        // A drag has to move at least a third of the view's width to turn the page; with a width
        // of 900 pixels, slopWidth is 300.
        slopWidth = getMeasuredWidth() / 3;
    }

    /**
     * The cast fails with ClassCastException for any adapter that is not a PageAdapter, and
     * updatePageCount then calls the indicator, so setIndicator has to come first.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        this.adapter = (PageAdapter) adapter;
        updatePageCount();
    }


    /**
     * Update the page count when total data count changed
     */
    private void updatePageCount() {
        //Number of pages needed for all items
        int pageCount = (int) Math.ceil((double) adapter.items.size() / (double) (rows * columns));
        // pageCount is ceil(items / 9): 10 items give 2 pages, 9 give 1 and an empty list gives 0.
        // The indicator is rebuilt only when this count changes.
        if (pageCount != this.pageCount) {

            indicator.initIndicator(pageCount);
            //If pages were removed while the last page was selected,
            // select the new last page
            if (pageCount < this.pageCount) {
                if (currentPage == this.pageCount) {
                    currentPage = pageCount;
                    // Moves back one view width so the new last page is shown instead of a removed
                    // one.
                    smoothScrollBy(-getWidth(), 0);
                }
            }
            indicator.setSelectedPage(currentPage - 1);
            this.pageCount = pageCount;

        }


        // The indicator is hidden for zero or one page.
        if (this.pageCount > 1) {
            indicator.setVisibility(View.VISIBLE);

        } else {
            indicator.setVisibility(View.GONE);

        }

        layoutManager.setColumns(pageCount);
    }

    /**
     * When scrolling stops after a drag, picks the page from totalScrolled and the drag direction,
     * then smooth-scrolls to that page's start at (currentPage - 1) * width. Clearing scrollOffset
     * makes the idle state after the snap scroll skip snapping again.
     */
    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case SCROLL_STATE_IDLE:
                if (scrollOffset != 0) {
                    scrollState = SCROLL_STATE_IDLE;
                    //If scrolled left
                    if (scrollOffset < 0) {
                        // With width 900 and slop 300, a drag back from page 3 (1800) to 1600
                        // gives ceil(1.78) = 2, and 1800 - 1600 = 200 is under the slop, so the
                        // page returns to 3. Stopping at 1500 leaves a gap of 300 and gives page
                        // 2.
                        currentPage = (int) Math.ceil(totalScrolled / getWidth());
                        if (currentPage * getWidth() - totalScrolled < slopWidth) {
                            currentPage++;
                        }

                    } else {
                        // From page 1, a drag to 200 gives ceil(0.22) + 1 = 2, but 200 - 0 is
                        // under the slop, so the page stays 1. Stopping at 400 keeps page 2. A
                        // result past the last page is clamped to pageCount.
                        currentPage = (int) Math.ceil(totalScrolled / getWidth()) + 1;
                        //If scrolled right
                        if (currentPage <= pageCount) {
                            if (totalScrolled - ((currentPage - 2) * getWidth()) < slopWidth) {
                                currentPage--;
                            }

                        } else {
                            currentPage = pageCount;
                        }

                    }

                    //Scroll to the nearest page
                    smoothScrollBy((int) ((currentPage - 1) * getWidth() - totalScrolled), 0);
                    indicator.setSelectedPage(currentPage - 1);
                    scrollOffset = 0;
                }
                break;
            case SCROLL_STATE_DRAGGING:
                scrollState = SCROLL_STATE_DRAGGING;


                break;
            case SCROLL_STATE_SETTLING:
                scrollState = SCROLL_STATE_SETTLING;


                break;
        }
        super.onScrollStateChanged(state);
    }

    /**
     * totalScrolled counts every horizontal move, including flings and the snap scroll, so it
     * stays the content's absolute offset. scrollOffset counts only movement made while dragging.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        totalScrolled += dx;
        if (scrollState == SCROLL_STATE_DRAGGING) {
            scrollOffset += dx;
        }
        super.onScrolled(dx, dy);
    }


    /**
     * Adapter for data binding
     */
    public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Number of cells, rounded up to whole pages: 10 items give 18 cells. It is set once in
         * the constructor from the list's size at that moment.
         */
        private int count;
        private List<?> items;
        private PageItemListener listener;
        PageRecyclerView recyclerView;

        /**
         * As an inner class, PageAdapter is created through a PageRecyclerView instance (view.new
         * PageAdapter(...)) and reads that view's rows and columns.
         */
        public PageAdapter(List<?> items, PageItemListener listener) {
            this.items = items;
            this.listener = listener;
            recyclerView = PageRecyclerView.this;
            // Whole pages of cells, so the cells past the end of the items can stay INVISIBLE.
            count = (int) Math.ceil((double) items.size() / (rows * columns)) * rows * columns;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return listener.createViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // assignPosition writes the item index into the view's currentItemIndex field, and the
            // lines below read it back, so the two steps must stay together.
            assignPosition(position);
            // The tag carries the item index, not the adapter position, to the click listeners.
            holder.itemView.setTag(recyclerView.currentItemIndex);
            attachClickListeners(holder);
            if (recyclerView.currentItemIndex < items.size()) {
                holder.itemView.setVisibility(View.VISIBLE);
                listener.bindViewHolder(holder, recyclerView.currentItemIndex);
            } else {
                // INVISIBLE keeps each padding cell's space in the grid, unlike GONE.
                holder.itemView.setVisibility(INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return count;
        }

        // Map the grid cell position to the index of the item shown in it
        private void assignPosition(int position) {
            // Transposes the position within a 3x3 block: i = 3a + b maps to 3b + a, so 1 goes to
            // 3, 5 to 7 and 6 to 2. On the second page, position 10 (i = 1) shows item 12. With
            // rows and columns both 3, i is 0 to 8, so the default case is not reached.
            int i = position % (recyclerView.rows * recyclerView.columns);
            switch (i) {
                case 0:
                case 4:
                case 8:
                    recyclerView.currentItemIndex = position;
                    break;
                case 1:
                case 5:
                    recyclerView.currentItemIndex = position + 2;
                    break;
                case 2:
                    recyclerView.currentItemIndex = position + 4;
                    break;
                case 3:
                case 7:
                    recyclerView.currentItemIndex = position - 2;
                    break;
                case 6:
                    recyclerView.currentItemIndex = position - 4;
                    break;
                default:
                    break;
            }

        }

        /**
         * Both listeners are set again on every bind and read the tag when clicked, so a recycled
         * view reports the item it shows now. The long click returns true, which consumes the
         * event.
         */
        private void attachClickListeners(RecyclerView.ViewHolder holder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, (Integer) view.getTag());

                }
            });

            holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listener.onItemLongClick(view, (Integer) view.getTag());
                    return true;
                }
            });
        }
    }


    /**
     * Callbacks for creating, binding and clicking page items
     */
    public interface PageItemListener {
        RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);

        /**
         * In bindViewHolder, onItemClick and onItemLongClick, position is the item index worked
         * out by assignPosition, which can differ from the adapter position.
         */
        void bindViewHolder(RecyclerView.ViewHolder holder, int position);

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
