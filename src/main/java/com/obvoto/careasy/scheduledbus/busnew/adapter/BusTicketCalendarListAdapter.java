/*
 * Shows BusTicket days as date cells; buyable days toggle on and off independently, so several
 * days can be selected at once. Selection lives in a SparseArray keyed by adapter position, not by
 * ticket, so the keys only keep their meaning while the list order stays the same; clearSelection
 * empties it. Each cell is hidden when its calendar reports isPreDay, shows the today label for
 * the current day, and takes its colors from buyability and selection. Clicks are wired only while
 * a listener is set; each click flips the stored state, calls onSelected or onDeselected, and
 * rebinds just that cell.
 */
package com.obvoto.careasy.scheduledbus.busnew.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.bean.BusTicket;

import java.util.List;

public class BusTicketCalendarListAdapter extends RecyclerView.Adapter {

    private List<BusTicket> tickets;
    //存储选中状态
    private SparseArray<Boolean> selectedStates = new SparseArray<>();

    private OnCalendarSelectListener listener;

    private Context context;

    public BusTicketCalendarListAdapter(List<BusTicket> tickets, Context context) {
        this.tickets = tickets;
        this.context = context;
    }

    /**
     * Exactly one of the two methods is called per tap, chosen by the state before the tap.
     */
    public interface OnCalendarSelectListener {
        void onSelected(int position, BusTicket ticket);

        void onDeselected(int position, BusTicket ticket);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Every cell is redrawn, but the listener is not told about the dropped selections.
     */
    public void clearSelection() {
        selectedStates.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scheduledbus_date_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        BusTicket ticket = tickets.get(position);

        if (ticket.getCalendar().isPreDay()) {
            // Hidden cells keep their position in the list, so selection keys and ticket indexes
            // stay aligned.
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            viewHolder.itemView.setVisibility(View.VISIBLE);
        }
        if (ticket.getCalendar().isCurrentDay()) {
            viewHolder.todayText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.todayText.setVisibility(View.GONE);
        }

        // Concatenation makes the day a String, so setText takes it as text.
        viewHolder.dateText.setText("" + ticket.getCalendar().getDay());

        // Days that cannot be bought are always grey with color c9. Their selection state is
        // ignored for display, and activation is always cleared here.
        if (!ticket.getCalendar().isCanBuyTicket()) {
            viewHolder.dateLayout.setActivated(false);
            ((TextView) viewHolder.dateText).setTextColor(context.getResources().getColor(R.color.c9));
            ((TextView) viewHolder.todayText).setTextColor(context.getResources().getColor(R.color.c9));
        } else {
            // A missing entry counts as unselected, so a cell that was never tapped uses the c7
            // style.
            if (selectedStates.get(position) != null && selectedStates.get(position)) {
                viewHolder.dateLayout.setActivated(true);
                ((TextView) viewHolder.dateText).setTextColor(context.getResources().getColor(R.color.white));
                ((TextView) viewHolder.todayText).setTextColor(context.getResources().getColor(R.color.white));
            } else {
                viewHolder.dateLayout.setActivated(false);
                ((TextView) viewHolder.dateText).setTextColor(context.getResources().getColor(R.color.c7));
                ((TextView) viewHolder.todayText).setTextColor(context.getResources().getColor(R.color.c7));
            }
        }
        // The click handler reads the position back from this tag.
        viewHolder.dateLayout.setTag(position);

        if (listener != null) {
            // A disabled view does not perform clicks, so non-buyable days cannot be added to
            // selectedStates by tapping.
            if (ticket.getCalendar().isCanBuyTicket()) {
                viewHolder.dateLayout.setEnabled(true);
            } else {
                viewHolder.dateLayout.setEnabled(false);
            }

            viewHolder.dateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int index = (int) v.getTag();

                    // Example: the first tap on position 5 stores true and calls onSelected; a
                    // second tap stores false and calls onDeselected.
                    if (selectedStates.get(index) != null && selectedStates.get(index)) {
                        selectedStates.put(index, false);
                        if (listener != null) {
                            listener.onDeselected(index, tickets.get(index));
                        }
                    } else {
                        selectedStates.put(index, true);
                        if (listener != null) {
                            listener.onSelected(index, tickets.get(index));
                        }
                    }
                    // Only the tapped cell is rebound, since a toggle leaves the other cells'
                    // states unchanged.
                    notifyItemChanged(index);
                }
            });
        } else {
            // Removes any handler a recycled holder still carries when no listener is registered.
            viewHolder.dateLayout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return tickets != null ? tickets.size() : 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ConstraintLayout dateLayout;
        public TextView dateText;
        public TextView todayText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            dateText = itemView.findViewById(R.id.date_tv);
            todayText = itemView.findViewById(R.id.today_tv);
            dateLayout = itemView.findViewById(R.id.date_layout);
        }
    }

}
